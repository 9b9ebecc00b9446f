// Stand-in for the Gensee SDK (com.gensee.entity.ChatMsg): one chat line of a recording; no members used.
package com.gensee.entity;

public class ChatMsg {
}

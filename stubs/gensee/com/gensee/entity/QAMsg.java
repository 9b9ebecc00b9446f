// Stand-in for the Gensee SDK (com.gensee.entity.QAMsg): one question of a recording; no members used.
package com.gensee.entity;

public class QAMsg {
}

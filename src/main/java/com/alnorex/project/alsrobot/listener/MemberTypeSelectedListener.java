/*
 * Callback reporting which Member type the user selected.
 */
package com.alnorex.project.alsrobot.listener;

import com.alnorex.project.alsrobot.bean.Member;

public interface MemberTypeSelectedListener {
    void select(Member m);
}

/*
 * Reuses the note comment screen for one of the user's notes by expanding the Note extra into
 * individual intent extras before NoteCommentActivity starts.
 */
package com.alnorex.project.alsrobot.moudle.owner;

import android.os.Bundle;

import com.alnorex.project.alsrobot.activity.NoteCommentActivity;
import com.alnorex.project.alsrobot.bean.Note;

/**
 * 笔记详情：Parcelable extra "data" (Note)，以笔记评论页 (NoteCommentActivity) 显示笔记与其评论。
 */
public class OwnerNoteDetails extends NoteCommentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Note note = getIntent().getParcelableExtra("data");
		if (note != null) {
			getIntent().putExtras(note.toExtras());
		}
		// The extras have to be in place before the superclass onCreate runs.
		super.onCreate(savedInstanceState);
	}
}

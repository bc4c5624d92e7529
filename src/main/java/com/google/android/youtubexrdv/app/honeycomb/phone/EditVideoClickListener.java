package com.google.android.youtubexrdv.app.honeycomb.phone;

import android.view.View;

final class EditVideoClickListener implements View.OnClickListener {
	
	final EditVideoActivity activity;

	EditVideoClickListener(EditVideoActivity paramEditVideoActivity){
		this.activity = paramEditVideoActivity;
	}

	@Override
	public final void onClick(View view) {
		// Every click saves the edit; the clicked view is not used.
		EditVideoActivity.saveEdit(this.activity);
	}
}

/*
 * Tapping the tool tab's placeholder icon shows the plugin_require_click string as a short toast.
 */
package com.alnoVo.fragment;

import android.view.View;
import android.widget.Toast;

import com.alnoVo.oozhushou.R;

 class ToolRequireClickListener implements View.OnClickListener {
 final ToolDetailFragment fragment;

	ToolRequireClickListener(ToolDetailFragment fragment){
		this.fragment = fragment;
		return;
	}
	 
	@Override
     public void onClick(View v) {
         // The context and the text both come from getActivity(), so the fragment must still be
         // attached.
         Toast.makeText(fragment.getActivity(), fragment.getActivity().getResources().getString(R.string.plugin_require_click), Toast.LENGTH_SHORT).show();
     }
 }

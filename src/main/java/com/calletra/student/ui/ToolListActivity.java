/*
 * Lists tools in a grid, using JSON passed in by ToolActivity, and titles the screen from the
 * numeric type sent with it. findViewById sets the title and creates the adapter; processLogic
 * then parses the "data" extra into that adapter. Tapping a cell opens FlashPlayerActivity with
 * the item's work file name.
 */
package com.calletra.student.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.calletra.student.R;
import com.calletra.student.adapter.VideoAdapter;
import com.calletra.student.bean.Flash;
import com.calletra.student.bean.FlashInfo;

/**
 * 云工具列表
 */
public class ToolListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private GridView grid_video;
	private VideoAdapter videoAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }
	
	@Override
	protected void loadViewLayout() {
		
		setContentView(R.layout.tools_list_gridview); 
	}
	
	@Override
	protected void processLogic() {

		String data = getIntent().getStringExtra("data");
		Flash flash = new Gson().fromJson(data, Flash.class);
		// Needs videoAdapter from findViewById, and the "data" extra must hold JSON in the Flash
		// shape; its rows are appended to the grid.
		videoAdapter.appendToList(flash.data);
	}
	
	@Override
	protected void findViewById() {
		
		findViewById(R.id.left).setVisibility(View.VISIBLE);
		findViewById(R.id.iv_return_back).setOnClickListener(this);
		// Types 1 to 10 each select a title string, though not in the numeric order of the
		// resource names. A missing extra gives -1 and leaves the layout's default title.
		int type = getIntent().getIntExtra("title", -1);
		TextView title = ((TextView) findViewById(R.id.tv_title_text));
		switch (type) {
		case 1:
			title.setText(R.string.tool_text2);
			break;
        case 2:
        	title.setText(R.string.tool_text10);
            break;
        case 3:
        	title.setText(R.string.tool_text7);
            break;
        case 4:
        	title.setText(R.string.tool_text6);
            break;
        case 5:
        	title.setText(R.string.tool_text11);
            break;
        case 6:
        	title.setText(R.string.tool_text5);
            break;
        case 7:	
        	title.setText(R.string.tool_text8);
            break;
        case 8:
        	title.setText(R.string.tool_text9);
            break;
        case 9:
        	title.setText(R.string.tool_text4);
            break;
        case 10:
        	title.setText(R.string.tool_text12);
            break;
		default:
			break;
		}
		
		grid_video = (GridView) findViewById(R.id.video_gridview);
		videoAdapter = new VideoAdapter(this);
		grid_video.setAdapter(videoAdapter);
		grid_video.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.iv_return_back:
			this.myfinish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		Intent intent = new Intent(); 
		intent.setClass(ToolListActivity.this, FlashPlayerActivity.class);
		// The grid's adapter must return FlashInfo items; only the workfile field is forwarded,
		// under "flashName".
		intent.putExtra("flashName", ((FlashInfo)parent.getItemAtPosition(position)).workfile);
		startActivity(intent);  
	}
}

package com.sy7;

import android.content.Intent;
import android.os.Bundle;

/**
 * Activity hooks plus a JSON-based call entry point; MainActivity forwards its hooks and calls
 * callByJson.
 */
public interface IZeroMain {
	public void start(Bundle savedInstanceState);	
	public void onSaveInstanceState(Bundle outState);
	public void onActivityResult(int requestCode, int resultCode, Intent data);
	public void onNewIntent(Intent intent);
	public void onRestart();
	public void onStart();
	public void onPause();
	public void onResume();
	public void onStop();
	public void onDestroy();
	public String callByJson(String method, String json);

}

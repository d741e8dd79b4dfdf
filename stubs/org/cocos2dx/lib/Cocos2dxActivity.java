package org.cocos2dx.lib;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

/**
 * Stand-in for the cocos2d-x engine's activity; the engine is not part of this project.
 * delayedInit "starts the engine": it readies Cocos2dxHelper and shows a plain solid placeholder
 * where the engine's GL surface would be.
 */
public class Cocos2dxActivity extends Activity {
	protected void delayedInit() {
		Cocos2dxHelper.init(this);
		View engineView = new View(this);
		engineView.setBackgroundColor(Color.rgb(32, 48, 96));
		setContentView(engineView);
	}
}

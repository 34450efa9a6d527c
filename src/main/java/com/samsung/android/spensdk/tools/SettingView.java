/*
 * Groups the pen, eraser and text setting panels of the S Pen SDK in one FrameLayout and routes
 * each call to one panel, chosen by the MODE_PEN, MODE_ERASER or MODE_TEXT constant. The
 * constructor resolves an image resource path, builds all three panels with that path and the
 * shared canvas layout, and adds them as children. setViewMode shows the chosen panel, sets the
 * other two to GONE and forwards the view mode to it. setCanvasView hands one drawing surface to
 * all three panels, and the info getters and setters forward straight to the matching panel.
 */
package com.samsung.android.spensdk.tools;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.SpenSettingEraserInfo;
import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingTextInfo;
import com.samsung.android.sdk.pen.engine.SpenSurfaceView;
import com.samsung.android.sdk.pen.settingui.SpenSettingEraserLayout;
import com.samsung.android.sdk.pen.settingui.SpenSettingPenLayout;
import com.samsung.android.sdk.pen.settingui.SpenSettingTextLayout;

import java.util.HashMap;

public class SettingView extends FrameLayout
{
	private SpenSettingPenLayout	mPenSettingView;
	private SpenSettingEraserLayout	mEraserSettingView;
	private SpenSettingTextLayout	mTextSettingView;

	HashMap<String, String> mFontName = new HashMap<String, String>();
	public static final int MODE_PEN = 1;
	public static final int MODE_ERASER = 2;
	public static final int MODE_TEXT = 3;

	/**
	 * Starts empty and is replaced by the "R.string.sdk_resource_path" entry of the font map when
	 * that key exists.
	 */
	String mCustomImagepath = "";

	public SettingView(Context context, HashMap<String, Integer> PenList, HashMap<String, String> fontName, RelativeLayout canvasLayout)
	{
		super(context);
		initSettingView(context, PenList, fontName, canvasLayout);
	}

	private void initSettingView(Context context, HashMap<String, Integer> PenList, HashMap<String, String> fontName, RelativeLayout canvasLayout)
	{
		// The font-name map also carries the resource path, and the whole map, including that key,
		// is still handed to the text panel below.
		if (fontName.containsKey("R.string.sdk_resource_path"))
		{
			mCustomImagepath = fontName.get("R.string.sdk_resource_path");
		}

		// The panels are built only after the path is resolved, so each one receives the final
		// value.
		mPenSettingView = new SpenSettingPenLayout(context, mCustomImagepath, canvasLayout);
		mEraserSettingView = new SpenSettingEraserLayout(context,mCustomImagepath, canvasLayout);
		mTextSettingView = new SpenSettingTextLayout(context, mCustomImagepath, fontName, canvasLayout);

		// In a FrameLayout later children draw over earlier ones, so the text panel lies on top
		// when more than one is visible.
		addView(mPenSettingView);
		addView(mEraserSettingView);
		addView(mTextSettingView);
	}

	/**
	 * isShown is true only if the panel and every ancestor are visible, so this returns false
	 * while this view itself is hidden, even for a VISIBLE panel; an unknown mode also gives
	 * false.
	 */
	public boolean isSettingViewVisible(int nWhichSettingView)
	{
		boolean bVisible = false;
		switch (nWhichSettingView)
		{
			case SettingView.MODE_PEN:
				if (mPenSettingView.isShown())
				{
					bVisible = true;
				}
				break;
			case SettingView.MODE_ERASER:
				if (mEraserSettingView.isShown())
				{
					bVisible = true;
				}
				break;
			case SettingView.MODE_TEXT:
				if (mTextSettingView.isShown())
				{
					bVisible = true;
				}
				break;
		}
		return bVisible;
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
	}


	/**
	 * The same surface is passed to all three panels, whichever one is showing.
	 */
	public void setCanvasView(SpenSurfaceView canvasView) {
		mPenSettingView.setCanvasView(canvasView);
		mTextSettingView.setCanvasView(canvasView);
		mEraserSettingView.setCanvasView(canvasView);
	}

	public void setViewMode(int type, int viewMode)
	{

		switch (type)
		{
			case MODE_PEN:

				// The other two panels are set to GONE so that only one panel is visible and takes
				// layout space at a time.
				mEraserSettingView.setVisibility(View.GONE);
				mTextSettingView.setVisibility(View.GONE);
				mPenSettingView.setVisibility(View.VISIBLE);
				mPenSettingView.setViewMode(viewMode);
			break;

			case MODE_ERASER:

				mEraserSettingView.setVisibility(View.VISIBLE);
				mTextSettingView.setVisibility(View.GONE);
				mPenSettingView.setVisibility(View.GONE);
				mEraserSettingView.setViewMode(viewMode);
			break;

			case MODE_TEXT:

				mEraserSettingView.setVisibility(View.GONE);
				mTextSettingView.setVisibility(View.VISIBLE);
				mPenSettingView.setVisibility(View.GONE);
				mTextSettingView.setViewMode(viewMode);
			break;

			// An unknown type changes no visibility and forwards nothing.
			default:
			break;
		}
	}

	/**
	 * Returns -1 for any type other than 1, 2 or 3.
	 */
	public int getViewMode(int type)
	{
		int nVisible = -1;
		switch (type)
		{
			case MODE_PEN:
				nVisible = mPenSettingView.getViewMode();
				break;

			case MODE_ERASER:
				nVisible = mEraserSettingView.getViewMode();
				break;

			case MODE_TEXT:
				nVisible = mTextSettingView.getViewMode();
				break;
		}
		return nVisible;
	}

	public void setPenInfo(SpenSettingPenInfo settingInfo)
	{
		mPenSettingView.setInfo(settingInfo);
	}

	public SpenSettingPenInfo getPenInfo()
	{
		return mPenSettingView.getInfo();
	}

	public void setEraserInfo(SpenSettingEraserInfo settingInfo)
	{
		mEraserSettingView.setInfo(settingInfo);
	}

	public SpenSettingEraserInfo getEraserInfo()
	{
		return  mEraserSettingView.getInfo();
	}

	public void setTextInfo(SpenSettingTextInfo settingInfo)
	{
		mTextSettingView.setInfo(settingInfo);
	}

	public SpenSettingTextInfo getTextInfo()
	{
		return mTextSettingView.getInfo();
	}

	public SpenSettingPenLayout getPenSettingLayout()
	{
		return mPenSettingView;
	}

	public SpenSettingTextLayout getTextSettingLayout()
	{
		return mTextSettingView;
	}

	public SpenSettingEraserLayout getEraserSettingLayout()
	{
		return mEraserSettingView;
	}

	public void setEraserListener(SpenSettingEraserLayout.EventListener Listener)
	{
		mEraserSettingView.setEraserListener(Listener);
	}
}

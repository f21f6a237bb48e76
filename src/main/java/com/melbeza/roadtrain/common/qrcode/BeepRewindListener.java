/*
 * Rewinds the beep player to its start when playback completes, so each later scan replays the
 * whole beep.
 */
package com.melbeza.roadtrain.common.qrcode;

import android.media.MediaPlayer;

/**
 * 在播放"哔"的声音之后，把起始时间设为0
 */
class BeepRewindListener implements MediaPlayer.OnCompletionListener{

	BeepRewindListener(ScanQRCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		mp.seekTo(0);
	}

	final ScanQRCodeActivity activity;
}

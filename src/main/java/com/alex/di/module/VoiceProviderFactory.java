/*
 * Builds a new VoicePlayer with no arguments on each call.
 */
package com.alex.di.module;

import com.alex.e.g.feature.VoicePlayer;

public class VoiceProviderFactory {

	public VoicePlayer createVoicePlayer() {
		return new VoicePlayer();
	}
}

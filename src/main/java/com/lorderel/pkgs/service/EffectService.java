package com.lorderel.pkgs.service;

import android.app.IntentService;
import android.content.Intent;

/**
 * Renders the effect frames of the chosen images for the theme named in the extra
 * "selected_theme". It renders nothing yet; each run only marks itself done.
 */
public class EffectService extends IntentService {
    /** True once a run has finished; MakingService and the preview screens wait on it. */
    public static volatile boolean isCompleted;

    public EffectService() {
        super(EffectService.class.getName());
    }

    @Override
    public void onHandleIntent(Intent intent) {
        isCompleted = true;
    }
}

package com.example.takevideo.record.landscapevideocamera;

/**
 * Callbacks for the record, accept and decline buttons
 */
public interface RecordingButtonInterface {

    /**
     * Takes no arguments; each button has its own method.
     */
    void onRecordButtonClicked();

    void onAcceptButtonClicked();

    void onDeclineButtonClicked();
}

package com.example.takevideo.record.landscapevideocamera;

/**
 * Callbacks for the results of a recording session
 */

public interface VideoRecorderInterface {

    void onRecordingStarted();

    void onRecordingSuccess();

    /**
     * Only the stopped and failed callbacks carry a message.
     */
    void onRecordingStopped(String message);

    void onRecordingFailed(String message);
}

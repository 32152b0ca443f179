package com.sylalin.ams.upload;

/**
 * Uploads a recorded chat voice file; the answer has the shape of an image upload's
 * (UploadManager reads it as an UploadingImageResponse, its "show" URL becomes the message).
 */
public class UploadAudioRequest extends UploadingImageRequest {
}

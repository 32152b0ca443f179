/*
 * Sends only the photo file to the upload host, with no userid form field.
 */
package com.sylalin.ams.upload;

/**
 * Uploads a certificate photo of a coach; the answer has the shape of an image upload's
 * (UploadManager reads it as an UploadingImageResponse).
 */
public class UploadCertificateImageRequest extends UploadingImageRequest {

    public void setData(String filePath) {
        setData(null, filePath);
    }
}

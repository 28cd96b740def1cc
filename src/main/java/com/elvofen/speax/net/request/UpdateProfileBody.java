package com.elvofen.speax.net.request;

import android.text.TextUtils;

import com.google.protobuf.ByteString;
import com.elvofen.speax.protocol.CallModels.UpdateProfileRequest;

import java.util.List;

public class UpdateProfileBody extends BaseRequest {
    public byte[] audio;
    public int durationSeconds;
    public byte[] extra;
    public boolean hasAudio;
    public byte[] image;
    public float ratio;
    public String text;
    public long timestamp;
    public List<Long> tagIds;

    @Override
    protected byte[] encodeBody() {
        UpdateProfileRequest.Builder builder = UpdateProfileRequest.newBuilder();
        if (!TextUtils.isEmpty(text)) {
            builder.setText(text);
        }
        // Each byte array is sent only when it is non-null and non-empty.
        if (image != null && image.length > 0) {
            builder.setImage(ByteString.copyFrom(image));
        }
        // The duration is only sent when the flag is set.
        if (hasAudio) {
            builder.setDurationSeconds(durationSeconds);
        }
        // Zero, negative and NaN ratios all fail this test, so the ratio is left out.
        if (ratio > 0.0f) {
            builder.setRatio(ratio);
        }
        if (audio != null && audio.length > 0) {
            builder.setAudio(ByteString.copyFrom(audio));
        }
        // Only positive timestamps are sent, so zero means the field is absent.
        if (timestamp > 0) {
            builder.setTimestamp(timestamp);
        }
        // A null or empty list adds no tag ids.
        if (tagIds != null && tagIds.size() > 0) {
            builder.addAllTagIds(tagIds);
        }
        if (extra != null && extra.length > 0) {
            builder.setExtra(ByteString.copyFrom(extra));
        }
        return ((UpdateProfileRequest) builder.build()).toByteArray();
    }
}

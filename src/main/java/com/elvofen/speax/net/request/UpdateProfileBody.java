package com.elvofen.speax.net.request;

import android.text.TextUtils;

import com.google.protobuf.ByteString;
import com.elvofen.speax.protocol.CallModels.UpdateProfileRequest;

import java.util.List;

public class UpdateProfileBody extends BaseRequest {
    public byte[] voice;
    public int birthday;
    public byte[] cover;
    public boolean hasBirthday;
    public byte[] portrait;
    public float price;
    public String nickname;
    public long jobId;
    public List<Long> interestIds;

    @Override
    protected byte[] encodeBody() {
        UpdateProfileRequest.Builder builder = UpdateProfileRequest.newBuilder();
        // Nickname follows the same rule as the byte arrays: null or empty is left out, so an
        // empty nickname is never sent.
        if (!TextUtils.isEmpty(nickname)) {
            builder.setNickname(nickname);
        }
        // Each byte array is sent only when it is non-null and non-empty.
        if (portrait != null && portrait.length > 0) {
            builder.setPortrait(ByteString.copyFrom(portrait));
        }
        // The birthday is only sent when the flag is set.
        if (hasBirthday) {
            // birthday is sent whenever hasBirthday is true, zero included; the birthday value
            // alone never decides this.
            builder.setBirthday(birthday);
        }
        // Zero, negative and NaN prices all fail this test, so the price is left out.
        if (price > 0.0f) {
            builder.setPrice(price);
        }
        if (voice != null && voice.length > 0) {
            builder.setVoice(ByteString.copyFrom(voice));
        }
        // Only positive job ids are sent, so zero means the field is absent.
        if (jobId > 0) {
            builder.setJobId(jobId);
        }
        // A null or empty list adds no interest ids.
        if (interestIds != null && interestIds.size() > 0) {
            // addAllInterestIds throws NullPointerException if the list holds a null element.
            builder.addAllInterestIds(interestIds);
        }
        if (cover != null && cover.length > 0) {
            builder.setCover(ByteString.copyFrom(cover));
        }
        return builder.build().toByteArray();
    }
}

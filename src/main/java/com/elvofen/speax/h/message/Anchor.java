/*
 * Holds an anchor's profile, counters and state. The objects are built either from a
 * CallModels.AnchorInfo message by fromProto or by the user table that RecommendAnchorDao calls.
 * fromProto can update an existing object in place, so code holding an Anchor sees the new values
 * without swapping references. getDisplayPhoto, isValid and isVerified derive simple answers from
 * the fields.
 */
package com.elvofen.speax.h.message;

import android.text.TextUtils;

import com.elvofen.speax.common.ui.DateFormatUtils;
import com.elvofen.speax.proto.CallModels;

import java.util.ArrayList;
import java.util.List;

public class Anchor {

    public long id;

    public String portrait;

    public String cover;

    public String nickname;

    public String voiceSignatureUrl;

    public String loveNum;

    public boolean female;

    public int birthday;

    public Job job;

    /**
     * Starts non-null, and fromProto clears and refills it, so it stays non-null unless assigned
     * null elsewhere.
     */
    public List<Interest> interests = new ArrayList<>();

    public float score;

    public float unitPrice;

    public int level;

    public boolean favorite;

    public int grade;

    public String gradeIcon;

    public int favoriteCount;

    public int fansCount;

    public long income;

    public long endTime;

    public boolean blacklisted;

    public int blackListCount;

    public String timestamp;

    /**
     * 一些操作的结果
     */
    public Result result = new Result();

    public Authentication authentication;

    public int ratedTimes;

    public int verifyState;

    public int vipLevel;

    public int fanCount;

    /**
     * Ranking cursor sent back when paging the recommend list; no column stores it, so it stays 0
     * for anchors read from the table.
     */
    public RankInfo rankInfo = new RankInfo();

    public static class RankInfo {
        public int cursor;
    }

    /**
     * A null target yields a new Anchor; otherwise the target's mapped fields are overwritten,
     * while rankInfo is left untouched. The field names do not match the message accessors, and
     * each line below is the real mapping: female takes getOnline, and portrait takes getName.
     */
    public static Anchor fromProto(CallModels.AnchorInfo message, Anchor target, String timestamp) {
        Anchor anchor = target != null ? target : new Anchor();
        anchor.id = message.getId();
        anchor.nickname = DateFormatUtils.removeNewlines(message.getNickname());
        anchor.female = message.getOnline();
        anchor.portrait = message.getName();
        anchor.cover = message.getRemark();
        anchor.birthday = message.getType();
        anchor.score = message.getLatitude();
        anchor.unitPrice = message.getLongitude();
        anchor.voiceSignatureUrl = message.getAvatar();
        anchor.loveNum = message.getCover();
        anchor.level = message.getLevel();
        anchor.favorite = message.getHidden();
        anchor.grade = message.getStatus();
        anchor.gradeIcon = message.getTag();
        // A missing job clears the previous one, while a present job is copied into the existing
        // Job object when there is one.
        if (message.hasJob()) {
            anchor.job = Job.from(message.getJob(), anchor.job);
        } else {
            anchor.job = null;
        }
        // The interest list is rebuilt from scratch with new Interest objects, so earlier entries
        // are dropped even when their ids match.
        anchor.interests.clear();
        if (message.getInterestsCount() > 0) {
            for (CallModels.InterestInfo interestInfo : message.getInterestsList()) {
                anchor.interests.add(Interest.from(interestInfo, null));
            }
        }
        anchor.favoriteCount = message.getRank();
        anchor.fansCount = message.getScore();
        anchor.income = message.getStartTime();
        anchor.endTime = message.getEndTime();
        anchor.blacklisted = message.getRecommended();
        anchor.blackListCount = message.getSortOrder();
        // Unlike job and authentication, an absent result leaves the previous result as it was.
        if (message.hasResult()) {
            if (anchor.result == null) {
                anchor.result = new Result(message.getResult());
            } else {
                anchor.result.update(message.getResult());
            }
        }
        if (message.hasAuthentication()) {
            anchor.authentication = Authentication.from(message.getAuthentication(), anchor.authentication);
        } else {
            anchor.authentication = null;
        }
        anchor.ratedTimes = message.getAge();
        anchor.verifyState = message.getVerifyState();
        anchor.vipLevel = message.getVipLevel();
        anchor.fanCount = message.getFanCount();
        // A null or empty timestamp keeps the previously stored one instead of clearing it.
        if (!TextUtils.isEmpty(timestamp)) {
            anchor.timestamp = timestamp;
        }
        return anchor;
    }

    public String getDisplayPhoto(boolean needShowName) {
        // The cover wins over the portrait whenever it is non-empty; the argument does not affect
        // the result.
        return TextUtils.isEmpty(cover) ? portrait : cover;
    }

    // 判断anchor是否有效
    public boolean isValid() {
        // Valid only with a non-zero birthday, a job with positive id and at least one interest.
        if (birthday == 0 ||
                job == null || job.id <= 0 || interests == null || interests.size() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Only verifyState 1 counts as verified; every other value returns false.
     */
    public boolean isVerified(){
        return verifyState == 1;
    }
}

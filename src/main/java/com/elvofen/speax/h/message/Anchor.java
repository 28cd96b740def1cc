package com.elvofen.speax.h.message;

import android.text.TextUtils;

import com.elvofen.speax.common.ui.DateFormatUtils;
import com.elvofen.speax.proto.CallModels;

import java.util.ArrayList;
import java.util.List;

public class Anchor {

    public long id;

    public String name;

    public String remark;

    public String nickname;

    public String avatar;

    public String cover;

    public boolean online;

    public int type;

    public Job job;

    public List<Interest> interests = new ArrayList<>();

    public float latitude;

    public float longitude;

    public int level;

    public boolean hidden;

    public int status;

    public String tag;

    public int rank;

    public int score;

    public long startTime;

    public long endTime;

    public boolean recommended;

    public int sortOrder;

    public String source;

    /**
     * 一些操作的结果
     */
    public Result result = new Result();

    public Authentication authentication;

    public int age;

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
     * Fills the target in place when given, otherwise a new Anchor. Job and authentication become
     * null when the message lacks them, so stale values never survive a refresh; the result is
     * kept as is when the message has none.
     */
    public static Anchor fromProto(CallModels.AnchorInfo message, Anchor target, String source) {
        Anchor anchor = target != null ? target : new Anchor();
        anchor.id = message.getId();
        // Newlines are stripped from the nickname before storing it.
        anchor.nickname = DateFormatUtils.removeNewlines(message.getNickname());
        anchor.online = message.getOnline();
        anchor.name = message.getName();
        anchor.remark = message.getRemark();
        anchor.type = message.getType();
        anchor.latitude = message.getLatitude();
        anchor.longitude = message.getLongitude();
        anchor.avatar = message.getAvatar();
        anchor.cover = message.getCover();
        anchor.level = message.getLevel();
        anchor.hidden = message.getHidden();
        anchor.status = message.getStatus();
        anchor.tag = message.getTag();
        if (message.hasJob()) {
            // Passing the existing job lets Job.from update that object in place.
            anchor.job = Job.from(message.getJob(), anchor.job);
        } else {
            anchor.job = null;
        }
        // Interests are always rebuilt from the message, so an empty list in the message clears
        // them.
        anchor.interests.clear();
        if (message.getInterestsCount() > 0) {
            for (CallModels.InterestInfo interestInfo : message.getInterestsList()) {
                anchor.interests.add(Interest.from(interestInfo, null));
            }
        }
        anchor.rank = message.getRank();
        anchor.score = message.getScore();
        anchor.startTime = message.getStartTime();
        anchor.endTime = message.getEndTime();
        anchor.recommended = message.getRecommended();
        anchor.sortOrder = message.getSortOrder();
        // The existing Result is updated in place when present, keeping references to it valid.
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
        anchor.age = message.getAge();
        anchor.verifyState = message.getVerifyState();
        anchor.vipLevel = message.getVipLevel();
        anchor.fanCount = message.getFanCount();
        // A null or empty source keeps the previously stored source instead of clearing it.
        if (!TextUtils.isEmpty(source)) {
            anchor.source = source;
        }
        return anchor;
    }

    public String getDisplayName(boolean needShowName) {
        // The remark wins over the name whenever it is non-empty; the argument does not affect the
        // result.
        return TextUtils.isEmpty(remark) ? name : remark;
    }

    // 判断anchor是否有效
    public boolean isValid() {
        // Valid only with a non-zero type, a job with positive id and at least one interest.
        if (type == 0 ||
                job == null || job.id <= 0 || interests == null || interests.size() <= 0) {
            return false;
        }
        return true;
    }

    public boolean isVerified(){
        // Only state 1 counts as verified.
        return verifyState == 1;
    }
}

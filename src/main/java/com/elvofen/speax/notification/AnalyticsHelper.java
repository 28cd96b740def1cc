/*
 * A thin static wrapper over the Umeng MobclickAgent analytics calls. Events are sent as a bare
 * id, with a key/value map, or with a flat list of alternating pairs that is folded into a map
 * first. Activity resume and pause are forwarded as they are. Fragment page start and end are
 * reported under a name looked up from a fixed class-to-name table, built once in the static
 * initializer. Callers pair onPageStart with onPageEnd for the same fragment, so the same name
 * opens and closes a page.
 */
package com.elvofen.speax.notification;

import android.content.Context;

import com.elvofen.speax.fragments.call.CallFragment;
import com.elvofen.speax.fragments.call.CallingFragment;
import com.elvofen.speax.fragments.call.ChatFragment;
import com.elvofen.speax.fragments.call.InOrderFragment;
import com.elvofen.speax.fragments.call.RecentContantsFragment;
import com.elvofen.speax.fragments.main.AboutFragment;
import com.elvofen.speax.fragments.main.AnchorFragment;
import com.elvofen.speax.fragments.main.BaseFragment;
import com.elvofen.speax.fragments.main.DatePickerFragment;
import com.elvofen.speax.fragments.main.InputFragment;
import com.elvofen.speax.fragments.main.MainFragment;
import com.elvofen.speax.fragments.main.PopWindowFragment;
import com.elvofen.speax.fragments.main.RecommendFragment;
import com.elvofen.speax.activities.main.BaseActivity;
import com.elvofen.speax.fragments.user.BalanceFragment;
import com.elvofen.speax.fragments.user.BaseChangePhotoFragment;
import com.elvofen.speax.fragments.user.BaseRechargeFragment;
import com.elvofen.speax.fragments.user.BlackListFragment;
import com.elvofen.speax.fragments.user.ChatPriceSettingFragment;
import com.elvofen.speax.fragments.user.CheckSmsCodeFragment;
import com.elvofen.speax.fragments.user.EditProfileFragment;
import com.elvofen.speax.fragments.user.ExchangeFragment;
import com.elvofen.speax.fragments.user.FansListFragment;
import com.elvofen.speax.fragments.user.FavoriteListFragment;
import com.elvofen.speax.fragments.user.FeedBackFragment;
import com.elvofen.speax.fragments.user.IncomeFragment;
import com.elvofen.speax.fragments.user.InputPhoneFragment;
import com.elvofen.speax.fragments.user.InterestListFragment;
import com.elvofen.speax.fragments.user.JobListFragment;
import com.elvofen.speax.fragments.user.MyProfileFragment;
import com.elvofen.speax.fragments.user.RechargeRecordsFragment;
import com.elvofen.speax.fragments.user.RecordAudioSignatureFragment;
import com.elvofen.speax.fragments.user.SelectCountryCodeFragment;
import com.elvofen.speax.fragments.user.SelectGenderFragment;
import com.elvofen.speax.fragments.user.UpdateCoverFragment;
import com.elvofen.speax.fragments.user.UserFragment;
import com.elvofen.speax.fragments.user.UserPopupFragment;
import com.elvofen.speax.fragments.user.WithdrawCashFragment;
import com.elvofen.speax.fragments.user.WithdrawCashRecordsFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsHelper {
    /**
     * Keyed by the exact runtime class, not by type hierarchy, so a subclass of a registered
     * fragment finds no entry and get returns null for it. The map is filled only in the static
     * block below, which runs after this initializer because it comes later in the file.
     */
    private static Map<Class<? extends BaseFragment>, String> pageNames = new HashMap<>();

    public static void onEvent(Context context, String event) {
        MobclickAgent.onEvent(context, event);
    }

    /**
     * Passes the map straight to MobclickAgent as event attributes. onEventWithPairs also ends up
     * here.
     */
    public static void onEventWithMap(Context context, String event, Map<String, String> params) {
        MobclickAgent.onEvent(context, event, params);
    }

    // params alternate key and value
    public static void onEventWithPairs(Context context, String event, String... params) {
        Map<String, String> map = new HashMap<>();
        // Pairs are read by index, so an odd trailing key is dropped. For params ("a","1","b"), 3
        // / 2 gives 1 pass, which yields only a=1. A repeated key keeps its last value.
        for (int i = 0; i < params.length / 2; i++) {
            map.put(params[i * 2], params[i * 2 + 1]);
        }
        onEventWithMap(context, event, map);
    }

    /**
     * Null activities are skipped silently here and in onActivityPause, so callers need no null
     * check.
     */
    public static void onActivityResume(BaseActivity activity) {
        if (activity != null) {
            MobclickAgent.onResume(activity);
        }
    }

    public static void onPageStart(BaseFragment fragment) {
        // Only fragments whose isCallable() returns true are reported. A fragment type missing
        // from pageNames is looked up as null.
        if (fragment != null && fragment.isCallable()) {
            MobclickAgent.onPageStart(pageNames.get(fragment.getClass()));
        }
    }

    /**
     * Meant to mirror onActivityResume for the same activity.
     */
    public static void onActivityPause(BaseActivity activity) {
        if (activity != null) {
            MobclickAgent.onPause(activity);
        }
    }

    /**
     * Uses the same gate and lookup as onPageStart. A fragment whose isCallable() result changes
     * between start and end therefore produces an unpaired page record.
     */
    public static void onPageEnd(BaseFragment fragment) {
        if (fragment != null && fragment.isCallable()) {
            MobclickAgent.onPageEnd(pageNames.get(fragment.getClass()));
        }
    }

    static {
        // These strings are what appear in the analytics data. Most match the class's simple name,
        // but CallFragment is reported as AnchorChatFragment and CallingFragment as
        // UserChatFragment. Renaming a class keeps its page name, while editing a string here
        // changes it.
        pageNames.put(CallFragment.class, "AnchorChatFragment");
        pageNames.put(ChatFragment.class, "ChatFragment");
        pageNames.put(InOrderFragment.class, "InOrderFragment");
        pageNames.put(RecentContantsFragment.class, "RecentContantsFragment");
        pageNames.put(CallingFragment.class, "UserChatFragment");
        pageNames.put(AboutFragment.class, "AboutFragment");
        pageNames.put(AnchorFragment.class, "AnchorFragment");
        pageNames.put(DatePickerFragment.class, "DatePickerFragment");
        pageNames.put(InputFragment.class, "InputFragment");
        pageNames.put(MainFragment.class, "MainFragment");
        pageNames.put(PopWindowFragment.class, "PopWindowFragment");
        pageNames.put(RecommendFragment.class, "RecommendFragment");
        pageNames.put(BalanceFragment.class, "BalanceFragment");
        pageNames.put(BaseChangePhotoFragment.class, "BaseChangePhotoFragment");
        pageNames.put(BaseRechargeFragment.class, "BaseRechargeFragment");
        pageNames.put(BlackListFragment.class, "BlackListFragment");
        pageNames.put(ChatPriceSettingFragment.class, "ChatPriceSettingFragment");
        pageNames.put(CheckSmsCodeFragment.class, "CheckSmsCodeFragment");
        pageNames.put(EditProfileFragment.class, "EditProfileFragment");
        pageNames.put(ExchangeFragment.class, "ExchangeFragment");
        pageNames.put(FansListFragment.class, "FansListFragment");
        pageNames.put(FavoriteListFragment.class, "FavoriteListFragment");
        pageNames.put(FeedBackFragment.class, "FeedBackFragment");
        pageNames.put(IncomeFragment.class, "IncomeFragment");
        pageNames.put(InputPhoneFragment.class, "InputPhoneFragment");
        pageNames.put(InterestListFragment.class, "InterestListFragment");
        pageNames.put(JobListFragment.class, "JobListFragment");
        pageNames.put(MyProfileFragment.class, "MyProfileFragment");
        pageNames.put(RechargeRecordsFragment.class, "RechargeRecordsFragment");
        pageNames.put(RecordAudioSignatureFragment.class, "RecordAudioSignatureFragment");
        pageNames.put(SelectCountryCodeFragment.class, "SelectCountryCodeFragment");
        pageNames.put(SelectGenderFragment.class, "SelectGenderFragment");
        pageNames.put(UpdateCoverFragment.class, "UpdateCoverFragment");
        pageNames.put(UserFragment.class, "UserFragment");
        pageNames.put(UserPopupFragment.class, "UserPopupFragment");
        pageNames.put(WithdrawCashFragment.class, "WithdrawCashFragment");
        pageNames.put(WithdrawCashRecordsFragment.class, "WithdrawCashRecordsFragment");
    }
}

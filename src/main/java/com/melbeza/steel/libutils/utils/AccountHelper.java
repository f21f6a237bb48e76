/*
 * Keeps the signed-in user's id, login key and profile in one process-wide instance, caching each
 * in memory. The id and key are persisted in AppPreferences, and the profile as a row under
 * ContactUris.contentUri. The stored id and key are read back only after saveAccount has recorded
 * Account.VERSION as account_version, so a fresh install reads as logged out. getAccount builds
 * the profile lazily from the user id and fills it from the stored row. A static lock, condition
 * and ready flag let AwaitReadyTask hold back an action until ready is set.
 */
package com.melbeza.steel.libutils.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.melbeza.steel.libutils.data.AppPreferences;
import com.melbeza.steel.libutils.db.ContactUris;

import java.io.Serializable;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 获取用户账户等相关操作
 */

public class AccountHelper {

    /**
     * Public and non-final, so any caller can change which preference key holds the login key;
     * saveLoginKey and getLoginKey both read it at call time.
     */
    public static String loginKeyPref = "app_loginkey";
    private static volatile AccountHelper instance = null;
    private final String TAG = "AccountHelper";
    private String userId;
    private AppPreferences prefs;
    private String loginKey;
    private Account account;
    private Context context;

    /**
     * Shared by all AwaitReadyTask instances: waiters block on readyCondition under lock until
     * ready is true. Whoever sets ready must hold lock and signal readyCondition for them to wake.
     */
    static ReentrantLock lock = new ReentrantLock();
    static Condition readyCondition = lock.newCondition();
    static volatile boolean ready;

    private AccountHelper(Context context) {
        this.context = context;
        prefs = AppPreferences.fromContext(context);
    }

    /**
     * Double-checked locking on a volatile field builds the instance once; only the first caller's
     * context is kept and later contexts are ignored.
     */
    public static AccountHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (AccountHelper.class) {
                if (instance == null) {
                    instance = new AccountHelper(context);
                }
            }
        }
        return instance;
    }

    private boolean hasMigratedAccount() {
        // The -1 default means no account has ever been saved, which never equals Account.VERSION
        // (1).
        int version = prefs.getInt("account_version", -1);
        return version == Account.VERSION;
    }

    /**
     * account_version is written after the row is inserted, and it is what makes the stored id and
     * key readable.
     */
    public void saveAccount(Account account) {
        this.account = account;
        ContentProviderUtils.insertValues(context, ContactUris.contentUri, account.getMemberId(), account.getContentValues(), false);
        prefs.putInt("account_version", Account.VERSION);
    }

    /**
     * Updates memory immediately; the stored copy is read back by getLoginKey only once
     * account_version matches.
     */
    public void saveLoginKey(String loginKey) {
        this.loginKey = loginKey;
        prefs.putString(loginKeyPref, this.loginKey);
    }

    public void saveUserId(String userId) {
        this.userId = userId;
        prefs.putString("im_id", this.userId);
    }

    /**
     * Returns the cached profile. Otherwise, with a user id available, it creates one and fills it
     * from the stored row, and it returns null when no id is known. getUserId runs first, so
     * loadAccountInfo finds the userId field populated. If no row exists, the returned Account
     * holds only the member id.
     */
    public Account getAccount() {
        if (account != null) {
            return account;
        }
        if (!TextUtils.isEmpty(getUserId())) {
            account = new Account(getUserId());
            loadAccountInfo();
            return account;
        }
        return null;
    }

    public String getLoginKey() {
        // Reads from preferences at most once while null; a stored null keeps it null and repeats
        // the lookup on later calls.
        if (loginKey == null && hasMigratedAccount()) {
            loginKey = prefs.getString(loginKeyPref, null);
        }
        return loginKey;
    }

    public String getUserId() {
        // After migration a missing id becomes an empty string, so null here means no saved
        // account and no saveUserId call; either way isLoggedIn treats it as logged out.
        if (userId == null && hasMigratedAccount()) {
            userId = prefs.getString("im_id", "");
        }
        if (userId == null) {
            Logger.e(TAG, "getUserId null");
        }
        return userId;
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getUserId()) && !TextUtils.isEmpty(getLoginKey());
    }

    /**
     * Queries by the userId field rather than getUserId(), so it relies on that field having been
     * set by getUserId or saveUserId. Only the first matching row is applied. The account is
     * created if it is still null, and the cursor is closed whether or not a row was found.
     */
    public void loadAccountInfo() {
        String userId = this.userId;
        Cursor cursor = ContentProviderUtils.query(context, ContactUris.contentUri, userId, null, "user_id=? ", new String[]{userId}, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            if (account == null && !TextUtils.isEmpty(getUserId())) {
                account = new Account(getUserId());
            }
            if (account != null) {
                account.setUserinfo(cursor);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Action run by AwaitReadyTask once the ready flag is set.
     */
    public interface AliAcountFunc {
        void action();
    }

    static final class AwaitReadyTask implements Runnable {
        final AccountHelper.AliAcountFunc aliAcountFunc;

        AwaitReadyTask(AccountHelper.AliAcountFunc aliAcountFunc) {
            this.aliAcountFunc = aliAcountFunc;
        }

        @Override
        public void run() {
            // ready is re-checked in a loop so a spurious wakeup does not end the wait early. On
            // interrupt the interrupt flag is restored and the task returns without running the
            // action. The action runs after the lock is released, so it never executes while
            // holding lock.
            AccountHelper.lock.lock();
            try {
                while (!AccountHelper.ready) {
                    try {
                        AccountHelper.readyCondition.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            } finally {
                AccountHelper.lock.unlock();
            }
            if (aliAcountFunc != null) {
                aliAcountFunc.action();
            }
        }
    }

    /**
     * Serializable profile of one member; getContentValues and setUserinfo map it to and from the
     * columns of the stored account row.
     */
    public static class Account implements Serializable {
        /**
         * Stored as account_version by saveAccount; the helper reads the stored id and key only
         * when the stored value equals this.
         */
        public static final int VERSION = 1;
        public static final String BIG_BUYER_FLAG_FALSE = "0";
        public static final String BIG_BUYER_FLAG_TRUE = "1";
        private String address;
        private String avatarUrl;
        private String identityStatus;
        private String bigBuyer;
        private boolean isTemp;

        private int pinpaiPartner;
        private int steelPartner;
        private int tpYear;
        private int sellerPartnerLeve;
        private boolean isQualityPartner;
        private boolean isPartner;
        private boolean buyerProtection;

        /**
         * True when memberId is non-empty and contains a colon, as in main:sub.
         */
        private boolean isChildCount() {
            return !TextUtils.isEmpty(memberId) && memberId.indexOf(":") != -1;
        }

        private boolean isChildAccount() {
            return !TextUtils.isEmpty(memberId) && memberId.indexOf(":") != -1;
        }

        /**
         * Returns the text after the first colon, so main:sub gives sub and a:b:c gives b:c;
         * empty, null or colon-free ids come back unchanged.
         */
        private String getChildAccountId(final String originId) {
            if (TextUtils.isEmpty(originId)) {
                return originId;
            }
            int mainAccountSplit = originId.indexOf(":");
            if ((mainAccountSplit != -1)) {
                return originId.substring(mainAccountSplit + 1);
            }
            return originId;
        }

        /**
         * Same rule as getChildAccountId: x:y gives y.
         */
        private String getChildCountId(final String originId) {
            if (TextUtils.isEmpty(originId)) {
                return originId;
            }
            int mainAccountSplit = originId.indexOf(":");
            if (mainAccountSplit != -1) {
                return originId.substring(mainAccountSplit + 1);
            }
            return originId;
        }

        private String internalGetShowName() {
            return "";
        }

        private int melbezaBusiness;
        private int memberType;
        private int sex;

        public String getIcon() {
            return this.avatarUrl;
        }

        public String getId() {
            return this.memberId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getLid() {
            return memberId;
        }

        public String getShowName() {
            return internalGetShowName();
        }

        public String getMemberId() {
            return memberId;
        }

        public int getPinpaiPartner() {
            return pinpaiPartner;
        }

        public int getSteelPartner() {
            return steelPartner;
        }

        public int getTpYear() {
            return tpYear;
        }

        public int getSellerPartnerLeve() {
            return sellerPartnerLeve;
        }

        public boolean isQualityPartner() {
            return isQualityPartner;
        }

        public boolean isPartner() {
            return isPartner;
        }

        public boolean isBuyerProtection() {
            return buyerProtection;
        }

        public void setMemberType(int memberType) {
            this.memberType = memberType;
        }

        /**
         * memberType 1 marks a main account; 0, the unset default, does not.
         */
        public boolean isMainAccount() {
            return memberType == 1;
        }

        /**
         * Only the exact flag "1" counts; null, "0" or any other text is false.
         */
        public boolean isBigBuyer() {
            return TextUtils.equals(bigBuyer, BIG_BUYER_FLAG_TRUE);
        }

        public String getBigBuyerFlag() {
            return bigBuyer;
        }

        private String memberId;
        private String loginName;
        private String nickName;
        private String mainIndustry;
        private String companyName;
        private String entType;
        private String mainPaoductsName;
        private String companyDesc;
        private String phone;
        private String selfDesc;

        public Account(String memberId) {
            this.memberId = memberId;
        }

        public void setMelbezaBusiness(int melbezaBusiness) {
            this.melbezaBusiness = melbezaBusiness;
        }

        public void setIdentityStatus(String identityStatus) {
            this.identityStatus = identityStatus;
        }

        public void setPinpaiPartner(int pinpaiPartner) {
            this.pinpaiPartner = pinpaiPartner;
        }

        public void setSteelPartner(int steelPartner) {
            this.steelPartner = steelPartner;
        }

        public void setSelfDesc(String selfDesc) {
            this.selfDesc = selfDesc;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setTemp(boolean temp) {
            isTemp = temp;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public boolean isTemp() {
            return isTemp;
        }

        public String getIdentityStatus() {
            return identityStatus;
        }

        public int getMelbezaBusiness() {
            return melbezaBusiness;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getCompanyName() {
            return companyName;
        }

        /**
         * 需要和table登陆表中的字段对应
         */
        public ContentValues getContentValues() {
            // Booleans are written as 1 or 0 and the partner counts as plain ints, matching what
            // setUserinfo reads back with a greater-than-zero test.
            ContentValues values = new ContentValues();
            values.put("displayname", loginName);
            values.put("sex", sex);
            values.put("region", address);
            values.put("company_name", companyName);
            values.put("company_industry", mainIndustry);
            values.put("company_type", entType);
            values.put("company_prod", mainPaoductsName);
            values.put("company_desc", companyDesc);
            values.put("phone", phone);
            values.put("headpath", avatarUrl);
            values.put("melbezaBusiness", melbezaBusiness);
            // user_id is the column loadAccountInfo selects on, so it must carry memberId for the
            // row to be found again.
            values.put("user_id", memberId);
            values.put("nickname", nickName);
            values.put("self_desc", selfDesc);
            values.put("member_type", memberType);
            values.put("identify_status", identityStatus);
            values.put("is_temp", isTemp ? 1 : 0);
            values.put("big_buyer", bigBuyer);
            values.put("company_is_partner", isPartner ? 1 : 0);
            values.put("company_is_quality_partner", isQualityPartner ? 1 : 0);
            values.put("company_seller_partner_level", sellerPartnerLeve);
            values.put("company_tp_year", tpYear);
            values.put("company_buyer_protection", buyerProtection ? 1 : 0);
            values.put("company_is_pinpai_partner", pinpaiPartner);
            values.put("company_is_steel_partner", steelPartner);
            return values;
        }

        public Account setUserinfo(Cursor cur) {
            if (cur != null) {
                // Every field is overwritten from the current row, including memberId, so the
                // row's user_id replaces the id the Account was built with.
                nickName = cur.getString(cur.getColumnIndex("nickname"));
                loginName = cur.getString(cur.getColumnIndex("displayname"));

                memberId = cur.getString(cur.getColumnIndex("user_id"));
                mainIndustry = cur.getString(cur.getColumnIndex("company_industry"));
                companyName = cur.getString(cur.getColumnIndex("company_name"));
                entType = cur.getString(cur.getColumnIndex("company_type"));
                mainPaoductsName = cur.getString(cur.getColumnIndex("company_prod"));
                identityStatus = cur.getString(cur.getColumnIndex("identify_status"));
                companyDesc = cur.getString(cur.getColumnIndex("company_desc"));
                melbezaBusiness = cur.getInt(cur.getColumnIndex("melbezaBusiness"));
                avatarUrl = cur.getString(cur.getColumnIndex("headpath"));
                selfDesc = cur.getString(cur.getColumnIndex("self_desc"));
                sex = cur.getInt(cur.getColumnIndex("sex"));
                address = cur.getString(cur.getColumnIndex("region"));
                phone = cur.getString(cur.getColumnIndex("phone"));
                isTemp = cur.getInt(cur.getColumnIndex("is_temp")) > 0;
                memberType = cur.getInt(cur.getColumnIndex("member_type"));
                bigBuyer = cur.getString(cur.getColumnIndex("big_buyer"));
                // isPartner is derived, not read: it is true when either the pinpai or the steel
                // partner column is positive, for example 0 and 2 gives true.
                isPartner = cur.getInt(cur.getColumnIndex("company_is_pinpai_partner")) > 0 || cur.getInt(cur.getColumnIndex("company_is_steel_partner")) > 0;
                isQualityPartner = cur.getInt(cur.getColumnIndex("company_is_quality_partner")) > 0;
                buyerProtection = cur.getInt(cur.getColumnIndex("company_buyer_protection")) > 0;
                sellerPartnerLeve = cur.getInt(cur.getColumnIndex("company_seller_partner_level"));
                tpYear = cur.getInt(cur.getColumnIndex("company_tp_year"));
                pinpaiPartner = cur.getInt(cur.getColumnIndex("company_is_pinpai_partner"));
                steelPartner = cur.getInt(cur.getColumnIndex("company_is_steel_partner"));
            }
            return this;
        }
    }
}

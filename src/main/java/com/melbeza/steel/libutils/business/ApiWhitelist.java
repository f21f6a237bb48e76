/*
 * Holds a fixed set of server API paths and answers whether a given path is one of them. A static
 * initializer fills the list the first time the class is used, and at the same moment reads a
 * "release_type" preference through the app-wide `App.instance` context. `isWhitelisted` is the
 * only query. It compares whole strings only, so callers must pass a path in exactly the form
 * stored here.
 */
package com.melbeza.steel.libutils.business;

import java.util.ArrayList;
import java.util.List;

import app.base.App;
import com.melbeza.steel.libutils.data.AppPreferences;

public class ApiWhitelist {
    /**
     * Read once from preferences when the class loads and never refreshed afterwards. An empty
     * string means the preference was not set.
     */
    public static String releaseType;
    /**
     * Public and mutable, so any entry that other code adds later is honoured by `isWhitelisted`
     * as well.
     */
    public static List<String> whitelistPaths;

    static {
        releaseType = "";
        // This runs inside the static initializer, so `App.instance` must already be assigned
        // before any code first touches this class.
        releaseType = AppPreferences.fromContext(App.instance).getString("release_type", "");
        // The list is filled in blocks in the order below, but order does not affect lookups.
        whitelistPaths = new ArrayList();
        whitelistPaths.add("/purchase/seller/getEquityObtainList");
        whitelistPaths.add("/purchase/seller/countRawEquity");
        whitelistPaths.add("/purchase/seller/updateNewestFunctionObject");
        whitelistPaths.add("/purchase/seller/getNewestFunctionObject");
        whitelistPaths.add("/app/industry/shape/update");
        whitelistPaths.add("/app/industry/shape/save");
        whitelistPaths.add("/new/app/finance/payInfo");
        whitelistPaths.add("/new/app/credit/invoice/confirmInvoice");
        whitelistPaths.add("/new/app/invoice/confirmInvoice");
        whitelistPaths.add("/new/app/orderManage/lockOrder");
        whitelistPaths.add("/new/app/queryDeliveryInfo");
        whitelistPaths.add("/new/app/getDeliveryInfo");
        whitelistPaths.add("/new/app/order/delivery/confirmReceive");
        whitelistPaths.add("/new/app/order/delivery/receiveCreditSaleOrder");
        whitelistPaths.add("/new/app/order/delivery/sendCheckCode");
        whitelistPaths.add("/new/app/invoice/imageUpload");
        whitelistPaths.add("/new/app/credit/invoice/getFillInvoice");
        whitelistPaths.add("/new/app/invoice/getFillInvoice");
        whitelistPaths.add("/purchase/seller/equity/app");

        // Paths under different prefixes are separate entries. For example,
        // "/hrdapi/demandMatch/detail" above and "/hrdapi/app/demandMatch/detail/" below never
        // match each other.
        whitelistPaths.add("/hrdapi/app/demandQuotation/submit");
        whitelistPaths.add("/hrdapi/app/demandQuotation/reSubmit");
        whitelistPaths.add("/hrdapi/demandMatch/detail");
        whitelistPaths.add("/product/get");
        whitelistPaths.add("/app/getProfile.jsonp");
        whitelistPaths.add("/app/expire/receive/add");
        whitelistPaths.add("/new/orderManager/sendVoiceCheckCode");
        whitelistPaths.add("/hrdapi/app/buyer/demand/remarks");
        whitelistPaths.add("/hrdapi/app/virtual/axb/phone");
        whitelistPaths.add("/hrdapi/app/invite/preference/member/query");
        whitelistPaths.add("/hrdapi/app/invite/preference/member/query/company");
        whitelistPaths.add("/hrdapi/app/demand/edit/save");
        whitelistPaths.add("/hrdapi/app/buyer/supplier/addressBook/supplierInfo");
        whitelistPaths.add("/hrdapi/app/buyer/demand/detail");
        whitelistPaths.add("/app-api/new/auth/myMemberCards");
        whitelistPaths.add("/ordinary/quote/app/detail");
        whitelistPaths.add("/app/finance/fast/send-captcha");
        whitelistPaths.add("/app/finance/fast/buyer-save");
        whitelistPaths.add("/app/server/list");
        whitelistPaths.add("/hrdapi/app/invite/preference/demand/query");
        whitelistPaths.add("/hrdapi/app/invite/preference/member/query/region");

        whitelistPaths.add("/new/app/buildContext");
        whitelistPaths.add("/new/app/saveOrder");
        whitelistPaths.add("/hrdapi/app/purchase/channel");

        whitelistPaths.add("/app/buyer/auth/currentFlowReset");
        whitelistPaths.add("/app/buyer/auth/reAuth");
        whitelistPaths.add("/app/buyer/auth/verifyTransFund");
        whitelistPaths.add("/app/buyer/auth/apply");
        whitelistPaths.add("/melbeza/app-api/widget/bav/cnapsinfo");
        whitelistPaths.add("/app/buyer/auth/queryQCCInfo");

        // The trailing slash is significant: because matching is exact, a request for the same
        // path without the slash does not match this entry.
        whitelistPaths.add("/hrdapi/app/demandMatch/detail/");
        whitelistPaths.add("/app/finance/apply/speed/buyer/submit");
        whitelistPaths.add("/app/finance/apply/speed/buyer/identityCheck");
        whitelistPaths.add("/hrdapi/app/equity/view");
        //快速认证
        whitelistPaths.add("/app/member/identity");
        whitelistPaths.add("/app/finance/buyer/index");
        whitelistPaths.add("/app/finance/upgrade/quick/getRenderData");
        whitelistPaths.add("/app/finance/upgrade/quick/submitLegalInfo");
        whitelistPaths.add("/app/finance/file-v2/upload");
        whitelistPaths.add("/app/finance/upgrade/tax/submit");
        whitelistPaths.add("/app/finance/upgrade/processdata");
        whitelistPaths.add("/app/finance/upgrade/tax/detail");
        whitelistPaths.add("/app/finance/upgrade/quick/submit");
        //意向书
        whitelistPaths.add("/melbeza/app-api/new/auth/letter/info");
        whitelistPaths.add("/melbeza/app-api/new/auth/readInte");
        //需求投诉记录
        whitelistPaths.add("/hrdapi/app/demandMatch/query/complain");
        //配置List-All
        whitelistPaths.add("/appApi/list");
        //确定dp均衡
        whitelistPaths.add("/hrdapi/app/abtest/dpbl");
        whitelistPaths.add("/hrdapi/app/buyer/demand/equity/banner");
        whitelistPaths.add("/hrdapi/app/demand/sendsms");
        whitelistPaths.add("/hrdapi/app/buyer/demand/welfare");
        whitelistPaths.add("/hrdapi/app/buyer/homepage/quick/entry");
    }

    /**
     * `List.contains` makes a linear, exact `equals` scan. A path carrying a host, a query string
     * or a different trailing slash returns false, and so does null unless null was added to the
     * list.
     */
    public static boolean isWhitelisted(String path) {
        return whitelistPaths.contains(path);
    }
}

/*
 * Receives WeChat pay results. onCreate and onNewIntent hand the intent to an IWXAPI created with
 * the companion appId, and onResp posts the outcome to the companion wxPayResult and then
 * finishes. Both companion fields must be set before WeChat opens this screen; while wxPayResult
 * is null, the result is dropped.
 */
package com.torbetia.abzai.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.ant.module.dialog.bean.PayResultBean
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 微信支付回调页面: 结果 (errCode 0 成功) 发给 wxPayResult 后关闭
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    companion object {
        var wxPayResult: MutableLiveData<PayResultBean>? = null
        var appId = ""
    }

    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, appId)
        api.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that getIntent matches the one being handled.
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        if (resp?.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // ERR_OK maps to 0 and every other errCode maps to 1; postValue may be called from any
            // thread.
            wxPayResult?.postValue(PayResultBean(1, if (resp.errCode == BaseResp.ErrCode.ERR_OK) 0 else 1, 1))
        }
        finish()
    }
}

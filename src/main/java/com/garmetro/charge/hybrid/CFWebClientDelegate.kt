package com.garmetro.charge.hybrid

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.garmetro.garvilix.hybrid.framework.IWebClientDelegate

@ServiceProvider(IWebClientDelegate::class)
class CFWebClientDelegate : IWebClientDelegate {

    override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
        if (url != null && url.startsWith("openbrowse://")) {
            handlePrivacyDownload(url, webView)
            return true
        }
        try {
            // A null url throws here and the catch turns it into false; a failed alipays launch
            // also ends in false.
            if (url!!.startsWith("alipays://")) {
                val intent = Intent("android.intent.action.VIEW", Uri.parse(url))
                webView?.context?.startActivity(intent)
                return true
            }
        } catch (e: Exception) {
        }
        return false
    }

    private fun handlePrivacyDownload(url: String?, webView: WebView?) {
        try {
            val target = Uri.parse(Uri.parse(url).getQueryParameter("uri"))
            val scheme = target.scheme
            if (!scheme.equals("http", ignoreCase = true) && !scheme.equals("https", ignoreCase = true)) {
                return
            }
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.data = target
            webView?.context?.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/*
 * Shows the service terms string under the title 用户政策 in the privacy page's layout.
 */
package com.obraren.callshow.activity

import com.obraren.callshow.R

class ServiceListActivity : PrivacyPolicyActivity() {
    override val pageTitle = "用户政策"
    override val textRes = R.string.service_terms_text
}

// Stand-in for the customer-service SDK's chat settings (see ZCSobotApi).
package com.sobot.chat.api.model

class Information {
    var partnerid: String? = null
    var app_key: String? = null
    var showLeftBackPop = false
    var showSatisfaction = false
    var tranReceptionistFlag = 0
    var artificialIntelligenceNum = 0
    var artificialIntelligence = false
    var hideMenuSatisfaction = false
    var params: Map<String, String>? = null
}

// Stand-in for Huawei Mobile Services' AdParam (com.huawei.hms.ads), which is not available here.
package com.huawei.hms.ads

class AdParam private constructor() {

    class Builder {
        fun build(): AdParam = AdParam()
    }

    object ErrorCode {
        const val NO_AD = 3
    }
}

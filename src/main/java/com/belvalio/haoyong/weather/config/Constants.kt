/*
 * Groups integer and string code values into nested objects. The @JvmField vars become public
 * static mutable fields for Java, so a reassignment anywhere changes the value that every later
 * reader sees. The const vals are inlined at compile time and cannot change.
 */
package com.belvalio.haoyong.weather.config

class Constants {
    object IntCodes {
        /**
         * value0 is the only const here, so it is a fixed inlined constant, while value1 to value9
         * can be reassigned at runtime.
         */
        const val value0 = 0
        @JvmField
        var value1 = 1
        @JvmField
        var value2 = 2
        @JvmField
        var value3 = 3
        @JvmField
        var value4 = 4
        @JvmField
        var value5 = 5
        @JvmField
        var value6 = 6
        @JvmField
        var value7 = 7
        @JvmField
        var value8 = 8
        @JvmField
        var value9 = 9
    }
    
    /**
     * Each value is the decimal string its name ends with, but the fields are not in numeric
     * order, so look them up by name rather than by position.
     */
    object StringCodes {
        @JvmField
        var code0 = "0"
        @JvmField
        var code1 = "1"
        @JvmField
        var code2 = "2"
        @JvmField
        var code53 = "53"
        @JvmField
        var code54 = "54"
        @JvmField
        var code55 = "55"
        @JvmField
        var code7 = "7"
        @JvmField
        var code8 = "8"
        @JvmField
        var code9 = "9"
        @JvmField
        var code10 = "10"
        @JvmField
        var code18 = "18"
        @JvmField
        var code14 = "14"
        @JvmField
        var code15 = "15"
        @JvmField
        var code16 = "16"
        @JvmField
        var code17 = "17"
        @JvmField
        var code29 = "29"
        @JvmField
        var code30 = "30"
        @JvmField
        var code100 = "100"
        @JvmField
        var code4 = "4"
        @JvmField
        var code5 = "5"
        @JvmField
        var code6 = "6"
    }
    
    object ServiceCodes {
        /**
         * defaultCode is the only public member of ServiceCodes. The typeCode constants are
         * private, so code outside this object cannot read them.
         */
        @JvmField
        var defaultCode = "0"
        private const val typeCode1 = "100001"
        private const val typeCode2 = "100002"
        private const val typeCode3 = "100003"
        private const val typeCode4 = "100004"
        private const val typeCode5 = "100005"
        private const val typeCode6 = "100006"
    }
}

package net.wellavik.wedshoots.modules.country.data.datasources

/**
 * Date patterns per country code; Chile and Portugal use hyphens, and the United States puts the
 * month first.
 */
interface CountryDateFormat {

    object DDMMYYYY {
        const val AR = "dd/MM/yyyy" // Argentina
        const val BR = "dd/MM/yyyy" // Brazil
        const val CA = "dd/MM/yyyy" // Canada
        const val CL = "dd-MM-yyyy" // Chile
        const val CO = "dd/MM/yyyy" // Colombia
        const val ES = "dd/MM/yyyy" // Spain
        const val FR = "dd/MM/yyyy" // France
        const val IN = "dd/MM/yyyy" // India
        const val IT = "dd/MM/yyyy" // Italy
        const val MX = "dd/MM/yyyy" // Mexico
        const val PE = "dd/MM/yyyy" // Peru
        const val PT = "dd-MM-yyyy" // Portugal
        const val UK = "dd/MM/yyyy" // United Kingdom
        const val US = "MM/dd/yyyy" // United States
        const val UY = "dd/MM/yyyy" // Uruguay
        /**
         * Countries not listed fall back to the Argentina pattern, "dd/MM/yyyy".
         */
        const val DEFAULT = AR
    }

    /**
     * Each entry is the matching DDMMYYYY pattern plus " HH:mm", a 24-hour clock; keep both lists
     * in step.
     */
    object DDMMYYYYHHMM {
        const val AR = "dd/MM/yyyy HH:mm" // Argentina
        const val BR = "dd/MM/yyyy HH:mm" // Brazil
        const val CA = "dd/MM/yyyy HH:mm" // Canada
        const val CL = "dd-MM-yyyy HH:mm" // Chile
        const val CO = "dd/MM/yyyy HH:mm" // Colombia
        const val ES = "dd/MM/yyyy HH:mm" // Spain
        const val FR = "dd/MM/yyyy HH:mm" // France
        const val IN = "dd/MM/yyyy HH:mm" // India
        const val IT = "dd/MM/yyyy HH:mm" // Italy
        const val MX = "dd/MM/yyyy HH:mm" // Mexico
        const val PE = "dd/MM/yyyy HH:mm" // Peru
        const val PT = "dd-MM-yyyy HH:mm" // Portugal
        const val UK = "dd/MM/yyyy HH:mm" // United Kingdom
        const val US = "MM/dd/yyyy HH:mm" // United States
        const val UY = "dd/MM/yyyy HH:mm" // Uruguay
        const val DEFAULT = AR
    }
}

/*
 * Collects the app's web addresses as compile-time string constants. The page addresses are built
 * with string templates from the base constants, so changing a base value changes every address
 * derived from it. For example, uciKinoprogrammURLString becomes the app base followed by
 * "/kinoprogramm/". Some addresses end with a slash and others do not, so callers that append
 * paths need to check which form they get.
 */
package de.zallatix.uci_kinowelt.services.util

object Constants {
    // region ### Allgemeine zentrale URLs ##########################################################
    const val uciWebBaseURLString           = "https://www.cinema-portal.example"
    const val uciAppBaseURLString           = "https://app.cinema-portal.example"
    const val uciBookingBaseURLString       = "https://buchung.cinema-portal.example"
    const val uciB2BURLString               = "http://www.cinema-media.example"
    /**
     * This is a full literal and is not built from uciWebBaseURLString, so changing that base does
     * not update this address.
     */
    const val sitesJsonDownloadURL          = "https://www.cinema-portal.example/webservice/cinemas/sites.php"
    // endregion ####################################################################################

    // region ### URLs einzelner Seiten #############################################################

    // region *** Kinowelt und Showroom ***
    const val uciKinoprogrammURLString      = "${uciAppBaseURLString}/kinoprogramm/"
    const val uciKinoinfoURLString          = "${uciAppBaseURLString}/kinoinformation/"
    // endregion

    // region *** Mein Konto ***
    const val uciMeinUciBaseURLString       = "https://mein.cinema-portal.example"
    const val uciMeinUciDashboardURLString  = "$uciMeinUciBaseURLString/dashboard"
    const val uciMeinUciAccountDataURLString= "$uciMeinUciBaseURLString/profile"
    const val uciMeinUciLoginURLString      = "$uciMeinUciBaseURLString/login"
    const val uciMeinUciLogoutURLString     = "$uciMeinUciBaseURLString/logout"
    const val uciMeinUciCookieRefreshToken  = "refresh_token"    // Ist der Bezeichner im Cookie.
    const val uciMeinUciBookingsURLString   = "${uciMeinUciBaseURLString}/bookings"
    const val uciMeinUciMoviepointsURLString = "$uciMeinUciBaseURLString/moviepoints"
    const val uciMeinUciVouchersURLString   = "$uciMeinUciBaseURLString/vouchers"
    const val uciMeinUciNewsletterURLString = "$uciMeinUciBaseURLString/newsletter"
    const val uciMeinUciUnlimitedCardURLString= "$uciMeinUciBaseURLString/unlimited"
    // endregion

    const val uciEventsURLString            = "${uciAppBaseURLString}/eventkalender/"
    const val uciShopURLString              = "${uciAppBaseURLString}/shop"
    const val uciMoviepointsURLString       = "${uciAppBaseURLString}/moviepoints"
    const val uciUnlimitedURLString         = "${uciAppBaseURLString}/meinkino-unlimited"
    const val uciFamilyURLString            = "${uciAppBaseURLString}/familie"
    // endregion ####################################################################################
}

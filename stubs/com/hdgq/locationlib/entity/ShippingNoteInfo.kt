// Stand-in for the freight platform's location SDK (com.hdgq.locationlib.*): a shipping note.
package com.hdgq.locationlib.entity

class ShippingNoteInfo {
    var shippingNoteNumber: String? = null
    var serialNumber: String? = null
    var startCountrySubdivisionCode: String? = null
    var endCountrySubdivisionCode: String? = null
    var startLongitude: Double? = null
    var startLatitude: Double? = null
    var endLongitude: Double? = null
    var endLatitude: Double? = null
    var startLocationText: String? = null
    var endLocationText: String? = null
}

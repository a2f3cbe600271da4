package listeners

/**
 * Choice of the bill share board: the bill's QR code.
 */
fun interface BillShareListener {
    fun onQrCodeShare(url: String?)
}

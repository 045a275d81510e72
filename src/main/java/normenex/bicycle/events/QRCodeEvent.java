package normenex.bicycle.events;

/**
 * A QR code read by a scanner screen.
 */
public class QRCodeEvent {

	private String qrCode;

	public QRCodeEvent(String qrCode) {
		this.qrCode = qrCode;
	}

	public String getQrCode() {
		return qrCode;
	}
}

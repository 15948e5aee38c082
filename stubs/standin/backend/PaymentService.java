/*
 * Stand-in for the outside payment service (the WeChat Pay and Alipay merchant APIs) through which
 * a customer pays the store at the till: member recharges here, checkout orders later. Part of the
 * backend stand-in (see BackendStandIn), which calls it as the real backend calls the service.
 *
 * Two ways to pay, as with the real service:
 * - The till scans the customer's pay code, and the service charges it at once. A code is well
 *   formed as real ones are: WeChat Pay's are 18 digits starting 10 to 15, Alipay's 16 to 24
 *   digits starting 25 to 30. Any other code is refused.
 * - The till shows a pay QR, which stays waiting until the customer's phone pays it (payQr, or
 *   payShownQr for the QR the till shows last; runs and tests call these as the phone would) or
 *   the till closes it.
 */
package standin.backend;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

public final class PaymentService {
    /** The channels: what a pay type or a code pays through, as the app names them. */
    public static final String WECHAT = "微信支付";
    public static final String ALIPAY = "支付宝";

    /** Told when a pay QR is paid, with the channel it was paid through. */
    public interface Paid {
        void paid(String channel);
    }

    private static final class Qr {
        final String channel;
        final BigDecimal amount;
        final Paid onPaid;
        String state = "waiting";

        Qr(String channel, BigDecimal amount, Paid onPaid) {
            this.channel = channel;
            this.amount = amount;
            this.onPaid = onPaid;
        }
    }

    private final Map<String, Qr> qrs = new LinkedHashMap<>();
    private int next = 1;

    PaymentService() {
    }

    /** The channel of a customer's pay code, or null when the code is not a well-formed one. */
    public static String channelOf(String code) {
        if (code.matches("1[0-5]\\d{16}")) return WECHAT;
        if (code.matches("(2[5-9]|30)\\d{14,22}")) return ALIPAY;
        return null;
    }

    /** Charges the amount on a scanned pay code and answers its channel; refuses a malformed code. */
    public String charge(String code, BigDecimal amount) {
        String channel = channelOf(code.trim());
        if (channel == null) throw new BackendStandIn.Refusal(422, "付款码无效，请顾客刷新付款码后重试");
        System.out.println("[payment service] charged " + amount + " on " + channel + " code " + code);
        return channel;
    }

    /** Opens a pay QR of the channel for the amount; answers what the QR carries (its pay string). */
    public synchronized String openQr(String channel, BigDecimal amount, Paid onPaid) {
        String payString = "https://pay.standin.example/qr/" + next++;
        qrs.put(payString, new Qr(channel, amount, onPaid));
        return payString;
    }

    /** Closes a waiting pay QR; false when it was already paid. */
    public synchronized boolean close(String payString) {
        Qr qr = qrs.get(payString);
        if (qr == null || qr.state.equals("paid")) return false;
        qr.state = "closed";
        return true;
    }

    /** The customer's phone pays the QR that carries this pay string; answers what it did. */
    public String payQr(String payString) {
        Qr qr;
        synchronized (this) {
            qr = qrs.get(payString);
            if (qr == null || !qr.state.equals("waiting")) return "no waiting pay QR " + payString;
            qr.state = "paid";
        }
        qr.onPaid.paid(qr.channel);
        return "paid " + qr.amount + " through " + qr.channel;
    }

    /** The customer pays the pay QR the till showed last that still waits. */
    public String payShownQr() {
        String last = null;
        synchronized (this) {
            for (Map.Entry<String, Qr> e : qrs.entrySet()) {
                if (e.getValue().state.equals("waiting")) last = e.getKey();
            }
        }
        return last == null ? "no waiting pay QR" : payQr(last);
    }
}

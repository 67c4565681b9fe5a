// Stand-in for the car's telematics back end: device pairing (delivery methods, registration code,
// CertId) and VALIDATE_REGISTRATION, which signs the app's PKCS#10 request with a stand-in CA.
package standin.backend;

import com.google.gson.JsonObject;

import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaPEMWriter;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;

import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class Pairing {

    private static final X500Name CA_NAME = new X500Name("CN=Stand-in Telematics CA, O=Stand-in");

    private final StandInBackend backend;
    private final SecureRandom random = new SecureRandom();
    private KeyPair caKeys;

    Pairing(StandInBackend backend) {
        this.backend = backend;
    }

    void register(Map<String, StandInBackend.Service> services) {
        services.put("GET_DELIVERY_METHOD", this::getDeliveryMethod);
        services.put("ADD_DELIVERY_METHOD", this::addDeliveryMethod);
        services.put("MOBILE_DEVICE_PAIRING", this::pair);
        services.put("GETCERTID", this::getCertId);
        services.put("VALIDATE_REGISTRATION", this::validateRegistration);
    }

    private Reply getDeliveryMethod(Call call) {
        Account account = call.account;
        if (account == null) {
            return Reply.json(call.l7Fail("1003", "No Records Found"));
        }
        JsonObject reply = call.l7Ok();
        synchronized (account) {
            JsonObject data = new JsonObject();
            data.addProperty("PreviousRegistrationIndicator", String.valueOf(account.previouslyRegistered));
            data.add("Emails", wrap("Email", account.emails));
            data.add("Phones", wrap("Phone", account.phones));
            reply.add("Data", data);
        }
        return Reply.json(reply);
    }

    static JsonObject wrap(String name, List<JsonObject> items) {
        JsonObject wrapper = new JsonObject();
        wrapper.add(name, Call.array(items));
        return wrapper;
    }

    /** Data{AccountID, DeliveryLocation, Type "Phone"/"Email"}: adds it with a new CommunicationToken. */
    private Reply addDeliveryMethod(Call call) {
        Account account = call.account;
        String location = call.text("DeliveryLocation");
        String type = call.text("Type");
        boolean phone = type.equalsIgnoreCase("Phone");
        if (account == null || location.isEmpty() || !(phone || type.equalsIgnoreCase("Email"))) {
            return Reply.json(call.l7Fail("1001", "Invalid request parameters"));
        }
        String communicationToken = "CT-" + Long.toHexString(random.nextLong()).toUpperCase();
        JsonObject method = new JsonObject();
        method.addProperty(phone ? "Number" : "Address", location);
        method.addProperty("CommunicationToken", communicationToken);
        method.addProperty("PrimaryContactIndicator", "false");
        synchronized (account) {
            (phone ? account.phones : account.emails).add(method);
        }
        JsonObject deliveryMethod = new JsonObject();
        deliveryMethod.addProperty("CommunicationToken", communicationToken);
        deliveryMethod.addProperty("Location", location);
        deliveryMethod.addProperty("Type", type);
        JsonObject data = new JsonObject();
        data.addProperty("AccountID", account.number);
        data.add("DeliveryMethod", deliveryMethod);
        JsonObject reply = call.l7Ok();
        reply.add("Data", data);
        return Reply.json(reply);
    }

    /** Data{CommunicationToken, UserId}: "sends" a new registration code to that phone/email (logged). */
    private Reply pair(Call call) {
        Account account = call.account;
        String communicationToken = call.text("CommunicationToken");
        if (account == null) {
            return Reply.json(call.l7Fail("1001", "Invalid request parameters"));
        }
        synchronized (account) {
            JsonObject target = null;
            for (JsonObject method : account.phones) {
                if (method.get("CommunicationToken").getAsString().equals(communicationToken)) {
                    target = method;
                }
            }
            for (JsonObject method : account.emails) {
                if (method.get("CommunicationToken").getAsString().equals(communicationToken)) {
                    target = method;
                }
            }
            if (target == null) {
                return Reply.json(call.l7Fail("1001", "Unknown communication token"));
            }
            account.registrationCode = String.format("%06d", random.nextInt(1000000));
            account.registrationCodeExpiry = call.now + backend.registrationCodeValidityMillis;
            String sentTo = target.has("Number") ? target.get("Number").getAsString() : target.get("Address").getAsString();
            StandInBackend.log("registration code for account " + account.number + ": " + account.registrationCode
                    + " (sent to " + sentTo + ", valid until " + Call.timestamp(account.registrationCodeExpiry) + ")");
        }
        return Reply.json(call.l7Ok());
    }

    /** Context only: hands out a new CertId, which the app puts into its CSR's CN as "CertId/account". */
    private Reply getCertId(Call call) {
        String certId = "C" + Long.toHexString(random.nextLong() & Long.MAX_VALUE).toUpperCase();
        backend.store.certIds.add(certId);
        JsonObject reply = call.l7Ok();
        reply.addProperty("CertId", certId);
        reply.addProperty("ApplicationName", call.text("ApplicationName"));
        return Reply.json(reply);
    }

    /** Data{UserID, RegistrationCode, DeviceName, CSR (base64url of the PEM)}: Data.Csr = base64url of the signed certificate's PEM. */
    private Reply validateRegistration(Call call) throws Exception {
        Account account = call.account;
        if (account == null) {
            return Reply.json(call.l7Fail("1414", "Invalid registration code"));
        }
        synchronized (account) {
            if (account.registrationCode == null || !account.registrationCode.equals(call.text("RegistrationCode"))) {
                return Reply.json(call.l7Fail("1414", "Invalid registration code"));
            }
            if (call.now > account.registrationCodeExpiry) {
                return Reply.json(call.l7Fail("1415", "Registration code expired"));
            }
            PKCS10CertificationRequest csr = parseCsr(call.text("CSR"));
            if (csr == null || !isForAccount(csr, account)) {
                return Reply.json(call.l7Fail("1001", "Invalid certificate signing request"));
            }
            long notAfter = call.now + backend.certificateValidityMillis;
            String pem = sign(csr, call.now, notAfter);
            account.registrationCode = null;
            account.previouslyRegistered = true;
            account.certificateNotAfter = notAfter;
            JsonObject data = new JsonObject();
            data.addProperty("Csr", Base64.getUrlEncoder().encodeToString(pem.getBytes(StandardCharsets.UTF_8)));
            JsonObject reply = call.l7Ok();
            reply.add("Data", data);
            return Reply.json(reply);
        }
    }

    /** The request, if the text decodes to a PEM CERTIFICATE REQUEST whose signature holds. */
    private static PKCS10CertificationRequest parseCsr(String base64Pem) {
        try {
            String pem = new String(Base64.getUrlDecoder().decode(base64Pem.trim()), StandardCharsets.UTF_8);
            Object object;
            try (PEMParser parser = new PEMParser(new StringReader(pem))) {
                object = parser.readObject();
            }
            if (!(object instanceof PKCS10CertificationRequest)) {
                return null;
            }
            PKCS10CertificationRequest csr = (PKCS10CertificationRequest) object;
            boolean valid = csr.isSignatureValid(new JcaContentVerifierProviderBuilder().build(csr.getSubjectPublicKeyInfo()));
            return valid ? csr : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** CN must be "<a CertId handed out by GETCERTID>/<account>". */
    private boolean isForAccount(PKCS10CertificationRequest csr, Account account) {
        RDN[] cns = csr.getSubject().getRDNs(BCStyle.CN);
        if (cns.length == 0) {
            return false;
        }
        String cn = IETFUtils.valueToString(cns[0].getFirst().getValue());
        int slash = cn.lastIndexOf('/');
        return slash > 0 && cn.substring(slash + 1).equals(account.number)
                && backend.store.certIds.contains(cn.substring(0, slash));
    }

    private synchronized String sign(PKCS10CertificationRequest csr, long notBefore, long notAfter) throws Exception {
        if (caKeys == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            caKeys = generator.generateKeyPair();
        }
        X509v3CertificateBuilder builder = new X509v3CertificateBuilder(CA_NAME, new BigInteger(63, random),
                new Date(notBefore), new Date(notAfter), csr.getSubject(), csr.getSubjectPublicKeyInfo());
        X509CertificateHolder certificate = builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(caKeys.getPrivate()));
        StringWriter text = new StringWriter();
        try (JcaPEMWriter writer = new JcaPEMWriter(text)) {
            writer.writeObject(certificate);
        }
        return text.toString();
    }
}

// Build step (JDK-only): points the app's fixed backend host names at this machine for tests and the start command.
// Reads the https://api.* hosts the sources name, writes a JVM hosts file mapping them to loopback, and makes (with the
// JDK's keytool) a certificate for all of them for the backend stand-in plus a trust store holding it.
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;

public class DevCert {
    public static void main(String[] a) throws Exception {
        Path src = Paths.get(a[0]), dir = Paths.get(a[1]);
        String pass = a[2], address = a.length > 3 ? a[3] : "127.0.0.1";
        // Sorted and deduplicated, so the joined names are identical across runs and the stamp
        // comparison in the skip check stays stable.
        TreeSet<String> hosts = new TreeSet<>();
        Pattern url = Pattern.compile("\"https?://(api\\.[a-z0-9.-]+)");
        try (Stream<Path> s = Files.walk(src)) {
            for (Path p : (Iterable<Path>) s.filter(f -> f.toString().endsWith(".java"))::iterator) {
                Matcher m = url.matcher(Files.readString(p));
                while (m.find()) hosts.add(m.group(1));
            }
        }
        Files.createDirectories(dir);
        String host = java.net.InetAddress.getLocalHost().getHostName();
        // Always rewritten, even when the certificate is reused below.
        Files.writeString(dir.resolve("hosts"), "127.0.0.1 localhost " + host + "\n" + address + " " + String.join(" ", hosts) + "\n::1 localhost\n");
        String names = String.join(",", hosts);
        Path stamp = dir.resolve("names.txt");
        // Reuse the existing stores only if the host list is unchanged. The stamp is written last,
        // so a failed run regenerates everything.
        if (Files.exists(dir.resolve("truststore.p12")) && Files.exists(stamp) && Files.readString(stamp).equals(names)) return;
        // keytool refuses an alias that already exists in a store, so stale files must go first.
        for (String f : List.of("server.p12", "server.cer", "truststore.p12")) Files.deleteIfExists(dir.resolve(f));
        String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
        String san = "SAN=ip:127.0.0.1,dns:localhost," + hosts.stream().map(h -> "dns:" + h).collect(Collectors.joining(","));
        run(dir, keytool, "-genkeypair", "-keystore", "server.p12", "-storetype", "PKCS12", "-storepass", pass, "-alias", "standin",
                "-keyalg", "EC", "-groupname", "secp256r1", "-validity", "3650", "-dname", "CN=localhost", "-ext", san);
        run(dir, keytool, "-exportcert", "-keystore", "server.p12", "-storepass", pass, "-alias", "standin", "-rfc", "-file", "server.cer");
        run(dir, keytool, "-importcert", "-noprompt", "-keystore", "truststore.p12", "-storetype", "PKCS12", "-storepass", pass,
                "-alias", "standin", "-file", "server.cer");
        Files.writeString(stamp, names);
    }

    static void run(Path dir, String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).directory(dir.toFile()).inheritIO().start();
        // A nonzero keytool exit stops the build.
        if (p.waitFor() != 0) throw new IllegalStateException("failed: " + String.join(" ", cmd));
    }
}

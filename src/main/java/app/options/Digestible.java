package app.options;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Something that writes its contents into a {@link MessageDigest}.
 */
public interface Digestible {
    Charset CHARSET = Charset.forName("UTF-8");

    void updateDigest(MessageDigest messageDigest);
}

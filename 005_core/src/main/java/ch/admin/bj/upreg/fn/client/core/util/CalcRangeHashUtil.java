/*
 * Computes the digest of a PDF signature's signed bytes by reading start/length pairs from the
 * signature dictionary's ByteRange and streaming those regions of the reader's file into a
 * MessageDigest. For the adbe.pkcs7.sha1 subfilter, that digest is hashed once more. Any failure
 * is rethrown as UnhandledException, and the file is closed in every case.
 */
package ch.admin.bj.upreg.fn.client.core.util;

import com.lowagie.text.pdf.PdfArray;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.RandomAccessFileOrArray;

import java.security.MessageDigest;

import org.apache.commons.lang.UnhandledException;

public final class CalcRangeHashUtil {

    private CalcRangeHashUtil() {
        // no instances
    }

    public static byte[] byteRangeDigest(PdfDictionary signatureDict, PdfReader pdfReader, String hashAlg) {
        PdfArray byteRange = signatureDict.getAsArray(PdfName.BYTERANGE);
        RandomAccessFileOrArray rf = pdfReader.getSafeFile();
        byte[] result = null;
        try {
            MessageDigest digester = MessageDigest.getInstance(hashAlg);
            rf.reOpen();
            byte[] buf = new byte[8192];
            int idx = 0;
            // ByteRange holds pairs; for example, [0 840 960 1200] digests bytes 0 to 839 and 960
            // to 2159, skipping the signature contents between them.
            while (idx < byteRange.size()) {
                int start = byteRange.getAsNumber(idx++).intValue();
                int length = byteRange.getAsNumber(idx++).intValue();
                rf.seek(start);
                while (length > 0) {
                    int rd = rf.read(buf, 0, Math.min(length, buf.length));
                    // Without this break, a read that returns nothing would loop forever; the
                    // range then ends early and the digest covers fewer bytes.
                    if (rd <= 0) {
                        break;
                    }
                    length -= rd;
                    digester.update(buf, 0, rd);
                }
            }
            result = digester.digest();
            PdfName filter = signatureDict.getAsName(PdfName.SUBFILTER);
            // adbe.pkcs7.sha1 signs the digest of the byte range digest
            if (filter.equals(PdfName.ADBE_PKCS7_SHA1)) {
                digester.update(result);
                result = digester.digest();
            }
        } catch (Exception exception) {
            throw new UnhandledException("Got an exception while trying to calculate the byteRangeDigest", exception);

        } finally {
            try {
                rf.close();
            } catch (Exception exception) {
                //ok
            }
        }
        return result;
    }
}

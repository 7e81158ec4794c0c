/*
 * Renders text as a QR code bitmap into an ImageView, and reads text back out of a QR code bitmap,
 * both through ZXing. Encoding turns ZXing's module matrix into an ARGB pixel array. Decoding goes
 * the other way: from pixels, through a luminance source and a hybrid binarizer, to a QR reader.
 */
package art.com.jdjdpm.common;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.EncodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QrCodeUtil {
    public static void showQrCode(String message, ImageView imageView){
        // The bitmap is sized from the view's current width and height, so the view needs to have
        // been laid out already.
        int QR_WIDTH=imageView.getWidth(),QR_HEIGHT=imageView.getHeight();
        if (message != null &&
                !"".equals(message) &&
                message.length() >= 1) {
            try {
                // The UTF-8 hint lets non-ASCII text such as Chinese be encoded.
                Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
                // 设置字符集编码类型
                hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
                BitMatrix matrix = new QRCodeWriter().encode(
                        message, BarcodeFormat.QR_CODE, QR_WIDTH,
                        QR_HEIGHT, hints);
                int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
                for (int y = 0; y < QR_HEIGHT; y++) {
                    for (int x = 0; x < QR_WIDTH; x++) {
                        if (matrix.get(x, y)) {
                            // The array is row-major. With a width of 200, the module at x 3, y 2
                            // lands at 2*200+3 = 403. Set modules become opaque black and the
                            // others opaque white.
                            pixels[y * QR_WIDTH + x] = 0xff000000;
                        } else {
                            pixels[y * QR_WIDTH + x] = 0xffffffff;
                        }
                    }
                }
                Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT , Bitmap.Config.ARGB_8888);
                // The stride equals the width because the rows in the array are packed with no
                // padding.
                bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
                imageView.setImageBitmap(bitmap);

            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when no QR code is found or the code fails checksum or format checks. Other
     * exceptions propagate to the caller.
     */
    public static String decodeQrCode(Bitmap bitmap){
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);// 得到像素点
        RGBLuminanceSource src = new RGBLuminanceSource(width, height, pixels);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(src));

        QRCodeReader reader = new QRCodeReader();
        try {
            Result result = reader.decode(binaryBitmap);// 使用解码器去处理二进制图像
            return result.getText();// 得到内容
        } catch (NotFoundException e) {
            e.printStackTrace();
        } catch (ChecksumException e) {
            e.printStackTrace();
        } catch (FormatException e) {
            e.printStackTrace();
        }
        return null;
    }
}

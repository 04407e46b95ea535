/*
 * Reads camera metadata from an image file with the metadata-extractor library and copies selected
 * tags into public fields: camera, dates, exposure settings, lens and GPS position. fromFile opens
 * the file. parseStream detects the file type and reads JPEGs with only the EXIF segment reader,
 * other types with the generic reader. fromDictionary then maps the directories onto fields. Any
 * read or parse failure yields null, as does an image without an IFD0 directory.
 * formatExposureBias and exposureText build display strings from the stored fields.
 */
package o;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import com.drew.imaging.FileType;
import com.drew.imaging.FileTypeDetector;
import com.drew.imaging.ImageMetadataReader;
import com.drew.imaging.ImageProcessingException;
import com.drew.imaging.jpeg.JpegMetadataReader;
import com.drew.imaging.jpeg.JpegSegmentMetadataReader;
import com.drew.lang.GeoLocation;
import com.drew.lang.Rational;
import com.drew.metadata.Metadata;
import com.drew.metadata.MetadataException;
import com.drew.metadata.exif.ExifIFD0Directory;
import com.drew.metadata.exif.ExifReader;
import com.drew.metadata.exif.ExifSubIFDDirectory;
import com.drew.metadata.exif.GpsDirectory;

/** Reads EXIF data from an image file. */
public final class ExifData {
    /**
     * First taken from IFD0 tag 306, then replaced by the sub-IFD date tag 0x9003 when that one is
     * present.
     */
    public Date dateTaken;
    private String make;
    public String model;
    public String software;
    /** latitude and longitude */
    public float[] gpsCoordinates;
    /**
     * Kept as the raw tag string. formatExposureBias turns it into a signed EV value.
     */
    private String exposureBias;
    public String exposureTime;
    public String fNumber;
    public String iso;
    public String focalLength;
    public String focalLengthIn35mm;
    public String lensInfo;

    /**
     * JPEGs are scanned with only this EXIF reader, so their other metadata segments are not
     * decoded.
     */
    private static List<JpegSegmentMetadataReader> decoders = Collections.<JpegSegmentMetadataReader>singletonList(new ExifReader());

    private static ExifData parseStream(InputStream is) {
        Metadata dir;
        // FileTypeDetector needs a stream that supports mark and reset to peek at the header, and
        // the buffered wrapper provides that before the same stream is read for metadata.
        try (BufferedInputStream bis = new BufferedInputStream(is);) {
            FileType ft = FileTypeDetector.detectFileType(bis);
            switch (ft) {
                case Jpeg:
                    dir = new Metadata();
                    JpegMetadataReader.process(dir, bis, decoders);
                    break;
                default:
                    dir = ImageMetadataReader.readMetadata(bis);
            }
            return fromDictionary(dir);
        } catch (ImageProcessingException | IOException | MetadataException ex) {
        }
        // Reached only after one of the caught exceptions.
        return null;
    }

    /**
     * Returns null when the file cannot be opened or its metadata cannot be read.
     */
    public static ExifData fromFile(String path) {
        try (InputStream is = new FileInputStream(path)) {
            return parseStream(is);
        } catch (IOException e) {
            // ignore
        }
        return null;
    }

    /**
     * Returns null when there is no IFD0 directory, so sub-IFD or GPS data on their own produce no
     * result.
     */
    private static ExifData fromDictionary(Metadata dir) throws MetadataException {
        ExifData img = null;
        ExifIFD0Directory dirTiff = dir.getFirstDirectoryOfType(ExifIFD0Directory.class);

        if (dirTiff != null) {
            img = new ExifData();
            img.make = dirTiff.getString(271);
            // maker mirrors the private make field so callers can read it.
            img.maker = img.make;
            img.description = dirTiff.getString(0x010E);
            img.dateTaken = dirTiff.getDate(306, null, TimeZone.getDefault());
            img.model = dirTiff.getString(272);
            img.software = dirTiff.getString(305);
            if (img.model != null) {
                img.model = img.model.trim();
            }

            ExifSubIFDDirectory dirExif = dir.getFirstDirectoryOfType(ExifSubIFDDirectory.class);
            if (dirExif != null) {
                img.exposureBias = dirExif.getString(0x9204);

                // exposure time - take the string, then prefer the reduced fraction if there is one
                img.exposureTime = null;
                img.exposureTime = dirExif.getString(0x829A);
                // Exposure time prefers the reduced fraction. For example, 10/1250 simplifies to
                // 1/125 and prints as "1/125". 3/1000 is under 0.01, so it prints as "1/" +
                // 1000/3, which is "1/333". 5/2 prints as "2.50".
                Rational ev = dirExif.getRational(0x829A);
                if (ev != null) {
                    ev = ev.getSimplifiedInstance();
                    if (ev.getNumerator() == 1) {
                        img.exposureTime = ev.toString();
                    } else if ((ev.floatValue()) < .01F && ev.getNumerator() > 0) {
                        img.exposureTime = String.format(Locale.ENGLISH, "1/%d", ev.getDenominator() / ev.getNumerator());
                    } else {
                        img.exposureTime = String.format(Locale.ENGLISH, "%.2f", ev.floatValue());
                    }
                }
                img.fNumber = dirExif.getString(0x829D);
                img.iso = dirExif.getString(0x8827);
                img.focalLength = dirExif.getString(0x920A);
                img.focalLengthIn35mm = dirExif.getString(0xA405);
                // The sub-IFD date overrides the IFD0 date taken above.
                Date dateTime = dirExif.getDate(0x9003, null, TimeZone.getDefault());
                if (dateTime != null)
                    img.dateTaken = dateTime;

                // Lens text puts model first, then make, joined by " / " (for example "Model /
                // Make"). It is left null when both are missing or empty.
                StringBuilder sb = new StringBuilder();
                String make = dirExif.getString(0xA433);
                String model = dirExif.getString(0xA434);
                if (model != null && model.length()>0)
                    sb.append(model);
                if (make != null && make.length()>0) {
                    if (sb.length()>0)
                        sb.append(" / ");
                    sb.append(make);
                }
                if (sb.length()>0)
                    img.lensInfo = sb.toString();
            }

            GpsDirectory dirGps = dir.getFirstDirectoryOfType(GpsDirectory.class);
            if (dirGps != null) {
                GeoLocation loc = dirGps.getGeoLocation();
                // May be null when the camera wrote no area information, even if coordinates
                // exist.
                img.placeName = dirGps.getDescription(GpsDirectory.TAG_AREA_INFORMATION);
                if (loc != null) {
                    img.gpsCoordinates = new float[]{
                            (float) loc.getLatitude(),
                            (float) loc.getLongitude()
                    };
                    // Built from the narrowed floats, for example "48.1,11.5".
                    img.coordinates = img.gpsCoordinates[0] + "," + img.gpsCoordinates[1];
                }
            }
        }

        return img;
    }

    /**
     * For example, "0.67" gives "+0.7EV", "-1" gives "-1.0EV", and "0" gives "0.0EV" with no sign.
     * A string that does not parse as a float, such as "2/3", gives "2/3EV". Null or empty gives
     * null.
     */
    public String formatExposureBias() {
        if (this.exposureBias != null && !TextUtils.isEmpty(this.exposureBias)) {
            try {
                float fv = Float.parseFloat(this.exposureBias);
                return (fv > 0 ? "+" : "") +
                        String.format(Locale.ENGLISH, "%.1fEV", fv);
            } catch (NumberFormatException ex) {
            }
            return this.exposureBias + "EV";
        } else {
            return null;
        }
    }

    /** the camera maker (IFD0 Make) */
    public String maker;
    /** IFD0 ImageDescription */
    public String description;
    /** the GPS area information (the place's name as the camera wrote it), or null */
    public String placeName;
    /** the GPS coordinates as "latitude,longitude", or null */
    public String coordinates;

    /**
     * The exposure settings as the image viewer lists them: exposure time, F-number and exposure
     * bias joined by ",  " (for example "1/125,  F2.8,  +0.7EV"); null when there are none.
     */
    public String exposureText() {
        List<String> items = new java.util.ArrayList<String>();
        // Empty parts are skipped. The F-number gets an "F" prefix, and the bias goes through
        // formatExposureBias.
        if (!TextUtils.isEmpty(this.exposureTime)) {
            items.add(this.exposureTime);
        }
        if (!TextUtils.isEmpty(this.fNumber)) {
            items.add("F" + this.fNumber);
        }
        String bias = formatExposureBias();
        if (!TextUtils.isEmpty(bias)) {
            items.add(bias);
        }
        return items.isEmpty() ? null : TextUtils.join(",  ", items);
    }
}

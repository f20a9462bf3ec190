/*
 * Loads bitmaps and text from app assets, from files on storage, and from entries inside zip
 * archives, including a zip stored inside another zip. Each zip is read as a stream and scanned
 * entry by entry until a name matches exactly. The matching entry is then decoded in one of two
 * ways. Names containing ".svgz" are parsed as SVG and drawn onto an ARGB_8888 canvas. Other
 * entries are decoded as raster images, subsampled towards a requested size. Each public loader
 * prints any failure and returns null instead of throwing.
 */
package com.ixvadex.mobilerisecommonlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.drawable.PictureDrawable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.larvalabs.svgandroid.SVG;
import com.larvalabs.svgandroid.SVGParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;


public class HelperFile
{

    /**
     * Opens an asset by path and hands it to the stream overload; a missing or unreadable asset
     * yields null. The int sizes are boxed to non-null Integers, so this path always takes the
     * subsampling branch.
     */
    public static Bitmap decodeSampledBitmapFromInputStream(Context context, String inputStreamFileName, int reqWidth, int reqHeight, Bitmap.Config bitmapConfig)
    {
        InputStream inputStream = null;
        try
        {
            inputStream = context.getAssets().open(inputStreamFileName);
        } catch (IOException e)
        {
            e.printStackTrace();
            return null;
        }
        return decodeSampledBitmapFromInputStream(inputStream, reqWidth, reqHeight, bitmapConfig);
    }


    /**
     * Method To Get A Sub Sampled Bitmap From An Inputstream.
     * Note: The inputstream must have a proper header compressed data
     */
    public static Bitmap decodeSampledBitmapFromInputStream(
            InputStream inputStream,
            Integer reqBitmapWidth,
            Integer reqBitmapHeight,
            Bitmap.Config bitmapConfig)
    {

        // When either requested size is null, the image is decoded once at full size, with no
        // bounds pass.
        if (inputStream == null)
            return null;

        if (reqBitmapWidth != null && reqBitmapHeight != null)
        {
            ByteArrayInputStream inputStream1;
            ByteArrayInputStream inputStream2;
            try
            {
                // The whole remaining stream is copied into memory because the bounds pass
                // consumes it. When given a ZipInputStream, this reads only the current entry,
                // since read returns -1 at the entry's end.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] byteChunk = new byte[1024]; // Or whatever size you want to read in, smaller is slower.
                int n;

                while ((n = inputStream.read(byteChunk)) > -1)
                {
                    baos.write(byteChunk, 0, n);
                }


                baos.flush();
                // The data is read twice: once for the bounds, once for the actual decode
                inputStream1 = new ByteArrayInputStream(baos.toByteArray());
                inputStream2 = new ByteArrayInputStream(baos.toByteArray());
            } catch (IOException e)
            {
                e.printStackTrace();
                return null;
            }

            // First decode with inJustDecodeBounds=true to check dimensions
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The bounds pass fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;

            // The returned bitmap is discarded; only the sizes written into options matter.
            BitmapFactory.decodeStream(inputStream1, null, options);

            // Calculate inSampleSize
            options.inSampleSize = calculateInSampleSize(options, reqBitmapWidth, reqBitmapHeight);

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            // BitmapFactory rounds inSampleSize down to a power of two, so a computed 3 decodes at
            // half size.
            return BitmapFactory.decodeStream(inputStream2, null, options);
        } else
            return BitmapFactory.decodeStream(inputStream);
    }

    /**
     * Returns the integer divisor that brings the image near the requested size, using the larger
     * of the two axis ratios. Example: a 1000x800 image with a 300x300 request gives height
     * 3.333-0.01, rounded to 3, and width 2.667-0.01, rounded to 3, so the result is 3.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight)
    {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // If both sides already fit, the result stays 1, so the image is never upscaled.
        if (height > reqHeight || width > reqWidth)
        {
            // Math.round rounds exact halves up; the small negative bias tips them down instead.
            // For example, 750/300 = 2.5 becomes 2.49, which rounds to 2 rather than 3.
            final float ratio = -0.01f;
            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / (float) reqHeight + ratio);
            final int widthRatio = Math.round((float) width / (float) reqWidth + ratio);

            // Choose the larger ratio as inSampleSize value, so that neither
            // dimension ends up much larger than the requested one.
            inSampleSize = heightRatio > widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    /**
     * Parses JSON into the given class with default Gson settings. Any parse or type-mismatch
     * exception is printed and yields null, so callers cannot tell a failure from a JSON null.
     */
    public static Object jSonToObject(String jSonString, Class objectClass)
    {
        GsonBuilder gsonb = new GsonBuilder();
        Gson gson = gsonb.create();

        String jsonInString = jSonString;

        try
        {
            Object objectFromJson = gson.fromJson(jsonInString, objectClass);

            return objectFromJson;

        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Opens an asset as a zip and returns the first entry whose name equals innerZipEntryName,
     * decoded as UTF-8. It returns null when no entry matches or on any error.
     */
    public static String getFileAsStringFromAssetsZip(Context context, String outerZipEntryName, String innerZipEntryName)
    {
        try
        {
            InputStream inputStream = null;
            ZipInputStream zis = null;

            inputStream = context.getAssets().open(outerZipEntryName);


            zis = new ZipInputStream(new BufferedInputStream(inputStream, 64));
            try
            {
                String filename;
                ZipEntry ze;
                while ((ze = zis.getNextEntry()) != null)
                {
                    filename = ze.getName();

                    // The match is exact and case-sensitive, and includes any folder prefix stored
                    // in the archive.
                    if (filename.equals(innerZipEntryName))
                    {
                        ByteArrayOutputStream s = new ByteArrayOutputStream();
                        int len;
                        int bufferSize = 1024;
                        byte[] buffer = new byte[bufferSize];
                        // The bytes are collected first and decoded once, so a multi-byte UTF-8
                        // character across a 1024-byte boundary stays whole.
                        while ((len = zis.read(buffer, 0, bufferSize)) >= 0)
                        {
                            s.write(buffer, 0, len);
                        }
                        return s.toString("UTF-8");
                    }
                }
            } finally
            {
                // Closing the ZipInputStream also closes the underlying asset stream; this runs
                // after the return as well.
                zis.close();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Opens an outer zip from assets and delegates to getBitmapFromInnerZip to reach an image
     * inside a zip nested within it. Any exception leaves the result null.
     */
    public static Bitmap getBitmapFromInnerAssetZip(
            Context context,
            String zippedImageFileName,
            String innerZipedFileName,
            String innerInnerFileName,
            Integer reqWidth,
            Integer reqHeight)
    {

        Bitmap bitmap = null;
        try
        {


            InputStream inputStream = context.getAssets().open(zippedImageFileName);
            bitmap = getBitmapFromInnerZip(context,
                    inputStream,
                    innerZipedFileName,
                    innerInnerFileName,
                    reqWidth,
                    reqHeight);


        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Shared by the asset and storage loaders: scans an already opened zip stream for one entry
     * and decodes it as SVG or raster. The stream is closed before returning in all cases.
     */
    private static Bitmap getBitmapFromAssetsZipFile(
            Context context,
            InputStream inputStream,
            String outerZipEntryName,
            Integer reqWidth,
            Integer reqHeight)
    {


        ZipInputStream zis = null;
        try
        {

            zis = new ZipInputStream(new BufferedInputStream(inputStream, 64));
            try
            {
                String filename;
                ZipEntry ze;
                while ((ze = zis.getNextEntry()) != null)
                {
                    filename = ze.getName();
                    if (filename.equals(outerZipEntryName))
                    {
                        Bitmap bitmap;
                        // The test is contains, not endsWith, so a name such as "a.svgz.png" also
                        // goes down the SVG path.
                        if (outerZipEntryName.contains(".svgz"))
                        {
                            // The SVG is parsed at its natural size; the requested size is applied
                            // when it is drawn.
                            SVG svg = getSVGZFromInputStream(zis, null, null);
                            bitmap = getBitmapFromSVG(svg, reqWidth, reqHeight);
                        } else
                        {
                            // The ZipInputStream is positioned at the matched entry, so the
                            // decoder reads just that entry's bytes.
                            bitmap = decodeSampledBitmapFromInputStream(zis,
                                    reqWidth,
                                    reqHeight,
                                    Bitmap.Config.ARGB_8888);
                        }
                        return bitmap;
                    }
                }
            } finally
            {
                zis.close();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Finds the entry zipEntryName in the outer zip, reads that entry's bytes as a zip of its own,
     * and decodes the entry zipEntryName2 found inside it. Returns null when either name is
     * missing or on any error.
     */
    public static Bitmap getBitmapFromInnerZip(Context context, InputStream inputStream, String zipEntryName, String zipEntryName2, Integer reqWidth, Integer reqHeight)
    {
        ZipInputStream zip = null;

        try
        {

            zip = new ZipInputStream(new BufferedInputStream(inputStream, 64));
            Bitmap bitmap;
            try
            {
                String filename;
                ZipEntry ze;
                while ((ze = zip.getNextEntry()) != null)
                {
                    filename = ze.getName();

                    if (filename.equals(zipEntryName))
                    {
                        Log.d("Ixvadex_CommonLib", "getBitmapFromInnerZip zipEntryName=" + ze.getName());
                        ZipInputStream zip2 = null;
                        // The inner zip reads straight from the outer stream at the current entry,
                        // so nothing is extracted to memory or disk first.
                        zip2 = new ZipInputStream(zip);
                        try
                        {
                            // If the inner name is absent, closing zip2 also closes the outer
                            // stream. The next outer getNextEntry then throws, and the method ends
                            // with null.
                            while ((ze = zip2.getNextEntry()) != null)
                            {
                                filename = ze.getName();
                                if (filename.equals(zipEntryName2))
                                {
                                    Log.d("Ixvadex_CommonLib", "getBitmapFromInnerZip zipEntryName2=" + ze.getName());

                                    if (zipEntryName2.contains(".svgz"))
                                    {
                                        SVG svg = getSVGZFromInputStream(zip2, null, null);
                                        bitmap = getBitmapFromSVG(svg, reqWidth, reqHeight);
                                    } else
                                    {
                                        bitmap = decodeSampledBitmapFromInputStream(zip2,
                                                reqWidth,
                                                reqHeight,
                                                Bitmap.Config.ARGB_8888);
                                    }
                                    return bitmap;
                                }
                            }

                        } finally
                        {
                            zip2.close();
                        }
                    }
                }
            } finally
            {
                zip.close();
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A null svg throws NullPointerException here; the callers in this file catch it and return
     * null.
     */
    public static Bitmap getBitmapFromSVG(SVG svg, Integer reqWidth, Integer reqHeight)
    {
        PictureDrawable pictureDrawable = svg.createPictureDrawable();
        return getBitmapFromPictureDrawable(pictureDrawable, reqWidth, reqHeight);
    }

    /**
     * Draws the SVG picture into a new ARGB_8888 bitmap of the requested size.
     */
    private static Bitmap getBitmapFromPictureDrawable(PictureDrawable pictureDrawable, Integer reqWidth, Integer reqHeight)
    {
        // A missing size falls back to the drawable's intrinsic size. A width or height of 0 makes
        // createBitmap throw.
        if (reqWidth == null)
            reqWidth = pictureDrawable.getMinimumWidth();

        if (reqHeight == null)
            reqHeight = pictureDrawable.getMinimumHeight();

        Bitmap bitmap = Bitmap.createBitmap(reqWidth, reqHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Picture picture = pictureDrawable.getPicture();
        // The picture is stretched to fill the whole rectangle, so aspect ratio is not kept. For
        // example, a 100x50 SVG drawn at 200x200 is doubled horizontally and quadrupled
        // vertically.
        canvas.drawPicture(picture, new Rect(0, 0, reqWidth, reqHeight));
        return bitmap;
    }

    /**
     * Parses SVG from a stream, trying gzip decompression first. Any failure other than a gzip
     * header error yields null.
     */
    private static SVG getSVGZFromInputStream(
            InputStream inputStream,
            Integer reqWidth,
            Integer reqHeight)
    {
        SVG svg = null;

        try
        {
            // The GZIPInputStream constructor reads the header at once and throws ZipException
            // when the data is not gzip.
            GZIPInputStream in = null;
            try
            {
                in = new GZIPInputStream(inputStream);
                // The callers in this file pass null sizes, so parsing always goes through the
                // decompressing stream.
                if (reqWidth == null || reqHeight == null)
                    svg = SVGParser.getSVGFromInputStream(in);
                else
                    svg = SVGParser.getSVGFromInputStream(inputStream, reqWidth, reqHeight);


            } catch (ZipException e)
            {
                // Not gzip-compressed, parse the stream as plain SVG
                e.printStackTrace();
                if (reqWidth == null || reqHeight == null)
                    svg = SVGParser.getSVGFromInputStream(inputStream);
                else
                    svg = SVGParser.getSVGFromInputStream(inputStream, reqWidth, reqHeight);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return svg;
    }


    /**
     * Opens a zip at an absolute filesystem path and decodes the entry named fileName. A missing
     * file or any error yields null.
     */
    public static Bitmap getBitmapFromSdZipFile(Context context, String absoluteFilePath, String fileName, Integer reqWidth, Integer reqHeight)
    {
        try
        {
            InputStream inputStream = new FileInputStream(new File(absoluteFilePath));
            return getBitmapFromAssetsZipFile(context, inputStream, fileName, reqWidth, reqHeight);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same as getBitmapFromInnerAssetZip, but zippedImageFileName is a filesystem path instead of
     * an asset path.
     */
    public static Bitmap getBitmapFromInnerSdZip(
            Context context,
            String zippedImageFileName,
            String innerZipedFileName,
            String innerInnerFileName,
            Integer reqWidth,
            Integer reqHeight)
    {

        Bitmap bitmap = null;
        try
        {


            InputStream inputStream = new FileInputStream(new File(zippedImageFileName));
            bitmap = getBitmapFromInnerZip(context,
                    inputStream,
                    innerZipedFileName,
                    innerInnerFileName,
                    reqWidth,
                    reqHeight);


        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * fileName is the asset path of the zip, and imageFileName is the entry to decode inside it.
     */
    public static Bitmap getBitmapFromAssetsZipFile(Context context, String fileName, String imageFileName, Integer reqWidth, Integer reqHeight)
    {
        try
        {
            InputStream inputStream = context.getAssets().open(fileName);
            return getBitmapFromAssetsZipFile(context, inputStream, imageFileName, reqWidth, reqHeight);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Chooses a nesting depth from fileName. If it contains ".zip", it is a zip inside the widget
     * zip, and imageFileName is the image inside that: widget zip, then "icons.zip", then "a.png".
     * Otherwise fileName is the image entry itself, and imageFileName is not used.
     */
    public static Bitmap getBitmapFromAssetWidgetZip(Context context, String imageFileName, String fileName, String widgetZipFileAssetPath, Integer reqWidth, Integer reqHeight)
    {


        if (fileName.contains(".zip"))
        {
            Log.d("Ixvadex_CommonLib", "getBitmapFromAssetWidgetZip zip widgetZipFileAssetPath=" + widgetZipFileAssetPath + " fileName=" + fileName + " imageFileName=" + imageFileName);
            return getBitmapFromInnerAssetZip(context,
                    widgetZipFileAssetPath,
                    fileName,
                    imageFileName,
                    reqWidth,
                    reqHeight);
        } else
        {
            Log.d("Ixvadex_CommonLib", "getBitmapFromAssetWidgetZip not zip widgetZipFileAssetPath=" + widgetZipFileAssetPath + " fileName=" + fileName);
            return getBitmapFromAssetsZipFile(context,
                    widgetZipFileAssetPath,
                    fileName,
                    reqWidth,
                    reqHeight);
        }
    }

}

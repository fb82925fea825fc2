package com.rennolix.efw.ui;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses advertisement XML.
 */
final class AdParser {
    /**
     * Created once when the class loads; every caller shares this parser and its lastUpdateTime.
     */
    private static final AdParser instance;

    static {
        instance = new AdParser();
    }

    /**
     * Set only after a whole document parses. If parsing throws, it keeps its earlier value.
     */
    public long lastUpdateTime;

    /**
     *
     * @return parser instance
     */
    public static AdParser getInstance() {
        return instance;
    }

    /**
     *
     * @param xpp
     * @throws IOException
     * @throws XmlPullParserException
     */
    private static void parseTextAd(KXmlParser xpp) throws IOException, XmlPullParserException {

        AdData ad = new AdData();
        // 0: text ad
        ad.setType(0);

        // Walks the child elements until this ad's closing tag. Each child is read with nextText,
        // so it must hold only text. Children with unknown names are read and ignored.
        while (xpp.nextTag() != XmlPullParser.END_TAG) {
            String name = xpp.getName();
            String value = xpp.nextText();

            if (name.equals("alive_time")) {
                // A non-numeric alive_time throws here, which ends parsing of this ad and all
                // later ones.
                ad.setAliveTime(Integer.parseInt(value));
            } else if (name.equals("text_ad_text")) {
                ad.setContent(value);
            } else if (name.equals("text_ad_link")) {

                if (value.indexOf("http://") == -1 && value.indexOf("https://") == -1) {
                    ad.setLink("http://" + value);
                } else {
                    ad.setLink(value);
                }
            }
        }
        // Only ads whose closing tag was reached are added; a failure part-way leaves this one
        // out.
        GameModeHandler.getInstance().addAd(ad);
    }

    /**
     *
     * @param xpp
     * @throws IOException
     * @throws XmlPullParserException
     */
    private static void parseImageAd(KXmlParser xpp) throws IOException, XmlPullParserException {
        AdData ad = new AdData();

        // 1: image ad
        ad.setType(1);
        while (xpp.nextTag() != XmlPullParser.END_TAG) {
            String name = xpp.getName();
            String value = xpp.nextText();

            if (name.equals("alive_time")) {
                ad.setAliveTime(Integer.parseInt(value));
            } else if (name.equals("image_ad_src")) {
                ad.askRemoteImage(value);
            } else if (name.equals("image_ad_link")) {
                if (value.indexOf("http://") == -1 && value.indexOf("https://") == -1) {
                    ad.setLink("http://" + value);
                } else {
                    ad.setLink(value);
                }
            }
        }

        GameModeHandler.getInstance().addAd(ad);
    }

    /**
     *  
     * @param adXml
     */
    public final void parse(String adXml) {
        try {
            KXmlParser xpp = new KXmlParser();
            // getBytes and InputStreamReader both use the platform default encoding, so the two
            // ends match.
            ByteArrayInputStream bais = new ByteArrayInputStream(adXml.getBytes());
            xpp.setInput(new InputStreamReader(bais));

            // The first nextTag moves to the root element. The loop then visits each ad child
            // until the root closes.
            xpp.nextTag();
            while (xpp.nextTag() != XmlPullParser.END_TAG) {
                // Any child not named text_ad is parsed as an image ad.
                if (xpp.getName().equals("text_ad"))
                    parseTextAd(xpp);
                else
                    parseImageAd(xpp);

            }
            lastUpdateTime = System.currentTimeMillis();
            xpp.next();

        } catch (Exception e) {
            // Errors are printed and swallowed. Ads added before the failure stay added.
            e.printStackTrace();
        }
    }
}

/*
 * Parses an XML danmaku file into a Danmakus collection with a SAX handler. parse reads the
 * AndroidFileSource stream. startElement turns each "d" element's "p" attribute into a new item
 * with time, type, size and color. characters collects the element text and, for type 7 items,
 * decodes a JSON array of motion, alpha, rotation and path data. endElement adds the finished item
 * to the collection. Positions use a 682 by 438 stage and are scaled by factors that stay 0 until
 * setDisplayer runs.
 */
package app.danmaku.parser;

import android.text.TextUtils;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.Locale;

import master.flame.danmaku.danmaku.model.AlphaValue;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.Duration;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.SpecialDanmaku;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.DanmakuFactory;
import master.flame.danmaku.danmaku.parser.android.AndroidFileSource;
import master.flame.danmaku.danmaku.util.DanmakuUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

public class XmlDanmakuParser extends BaseDanmakuParser {

    /**
     * Factors from stage units to display size; for example, a width of 1364 gives a scaleX of
     * 2.0. Type 7 items pass them to the factory when parsed.
     */
    protected float scaleX;
    protected float scaleY;

    static {
        // Names the XmlPull-backed SAX2 driver that XMLReaderFactory.createXMLReader instantiates;
        // the property is set once, when the class loads.
        System.setProperty("org.xml.sax.driver", "org.xmlpull.v1.sax2.Driver");
    }

    /**
     * A dot marks a coordinate as a fraction of the stage rather than an absolute value; null
     * counts as having no dot.
     */
    private boolean containsDot(String value) {
        return value != null && value.contains(".");
    }

    /**
     * Malformed number text yields 0 instead of an exception, so one bad field does not abort the
     * whole document.
     */
    private int safeParseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private float safeParseFloat(String value) {
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0.0f;
        }
    }

    private long safeParseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    @Override
    public BaseDanmakuParser setDisplayer(IDisplayer displayer) {
        super.setDisplayer(displayer);
        // Positions in the source refer to a 682 x 438 stage
        this.scaleX = this.width / 682.0f;
        this.scaleY = this.height / 438.0f;
        return this;
    }

    @Override
    public Danmakus parse() {
        // Returns null when there is no data source or parsing fails. The data source must be an
        // AndroidFileSource.
        if (this.dataSource != null) {
            // Any other source type makes this cast throw ClassCastException, which is not caught
            // here.
            AndroidFileSource source = (AndroidFileSource) this.dataSource;
            try {
                XMLReader reader = XMLReaderFactory.createXMLReader();
                // A fresh handler is built on each call, so the collection and the index counter
                // start over every time parse runs.
                DanmakuHandler danmakuHandler = new DanmakuHandler();
                reader.setContentHandler(danmakuHandler);
                reader.parse(new InputSource(source.data()));
                // SAX and I/O errors are printed and fall through to return null, discarding any
                // items already parsed.
                return danmakuHandler.getDanmakus();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        return null;
    }

    /**
     * SAX callbacks that build one item per "d" element. current holds the item between
     * startElement and endElement; when it is null, the element's text and closing tag are
     * ignored.
     */
    public class DanmakuHandler extends DefaultHandler {
        public Danmakus danmakus;
        public BaseDanmaku current = null;
        public boolean finished = false;
        /**
         * Gives each item a sequential index, in document order, when its first text arrives.
         */
        public int index = 0;
        /**
         * Buffers one element's unescaped text across characters calls; it is cleared when a new
         * item receives its first chunk.
         */
        private final StringBuilder rawText = new StringBuilder();

        /**
         * Replaces the &amp;, &quot;, &gt; and &lt; entities in one text chunk.
         */
        private String unescapeXml(String str) {
            if (str.contains("&amp;")) {
                str = str.replace("&amp;", "&");
            }
            if (str.contains("&quot;")) {
                str = str.replace("&quot;", "\"");
            }
            if (str.contains("&gt;")) {
                str = str.replace("&gt;", ">");
            }
            return str.contains("&lt;") ? str.replace("&lt;", "<") : str;
        }

        public Danmakus getDanmakus() {
            return this.danmakus;
        }

        /**
         * SAX may deliver one element's text in several calls. Each call appends to the text, and
         * only the first call takes a new index.
         */
        @Override
        public void characters(char[] ch, int start, int length) {
            BaseDanmaku baseDanmaku = this.current;
            if (baseDanmaku != null) {
                // An item that has no text yet means this is the element's first chunk.
                boolean first = baseDanmaku.text == null;
                if (first) {
                    this.rawText.setLength(0);
                }
                this.rawText.append(unescapeXml(new String(ch, start, length)));
                // After every chunk the item's text is set to the whole buffer, so it holds
                // everything received so far.
                DanmakuUtils.setText(baseDanmaku, this.rawText.toString());
                BaseDanmaku item = this.current;
                if (first) {
                    int itemIndex = this.index;
                    this.index = itemIndex + 1;
                    item.index = itemIndex;
                }
                String trim = String.valueOf(this.current.text).trim();
                // Type 7 items carry a JSON array with position, alpha, timing and path data
                if (this.current.getType() == 7 && trim.startsWith("[") && trim.endsWith("]")) {
                    String[] values = null;
                    try {
                        // A JSON error leaves values null, which sends the item to the branch that
                        // drops it.
                        JSONArray jsonArray = new JSONArray(trim);
                        values = new String[jsonArray.length()];
                        for (int i = 0; i < values.length; i++) {
                            values[i] = jsonArray.getString(i);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Index 4 is the display text. Arrays with fewer than five entries or empty
                    // text drop the item. The rest of the layout: 0 and 1 are the start x and y, 2
                    // the alpha range, 3 the lifetime in seconds, 5 and 6 the rotations, 7 and 8
                    // the end x and y, 9 and 10 the translation duration and delay, 11 a border
                    // flag, 13 a fixed-size flag and 14 a path.
                    if (values != null && values.length >= 5 && !TextUtils.isEmpty(values[4])) {
                        DanmakuUtils.setText(this.current, values[4]);
                        float beginX = XmlDanmakuParser.this.safeParseFloat(values[0]);
                        float beginY = XmlDanmakuParser.this.safeParseFloat(values[1]);
                        String[] alphas = values[2].split("-");
                        // Alpha is written "begin-end" as fractions of AlphaValue.MAX: "1-0.5"
                        // gives MAX and half of MAX, and a single value such as "0.8" is used for
                        // both ends.
                        int beginAlpha = (int) (AlphaValue.MAX * XmlDanmakuParser.this.safeParseFloat(alphas[0]));
                        int endAlpha = alphas.length > 1 ? (int) (AlphaValue.MAX * XmlDanmakuParser.this.safeParseFloat(alphas[1])) : beginAlpha;
                        // Converts seconds to milliseconds: "4.5" gives 4500.
                        float lifeTime = XmlDanmakuParser.this.safeParseFloat(values[3]) * 1000.0f;
                        // Both rotations are read only when entries 5 and 6 are present.
                        float rotateZ = values.length >= 7 ? XmlDanmakuParser.this.safeParseFloat(values[5]) : 0.0f;
                        float rotateY = values.length >= 7 ? XmlDanmakuParser.this.safeParseFloat(values[6]) : 0.0f;
                        // Without end coordinates the item keeps its start point, and the
                        // translation spans the whole lifetime with no delay.
                        float endX = beginX;
                        float endY = beginY;
                        long duration = (long) lifeTime;
                        long translationDuration = duration;
                        long translationStartDelay = 0;
                        if (values.length >= 11) {
                            endX = XmlDanmakuParser.this.safeParseFloat(values[7]);
                            endY = XmlDanmakuParser.this.safeParseFloat(values[8]);
                            // An empty duration entry keeps the lifetime, and an empty delay entry
                            // gives 0.
                            translationDuration = "".equals(values[9]) ? translationDuration : XmlDanmakuParser.this.safeParseInt(values[9]);
                            if ("".equals(values[10])) {
                                translationStartDelay = 0;
                            } else {
                                translationStartDelay = (long) XmlDanmakuParser.this.safeParseFloat(values[10]);
                            }
                        }
                        // Decimal values are fractions of the stage size
                        if (XmlDanmakuParser.this.containsDot(values[0])) {
                            // Example: "0.5" becomes 0.5 * 682 = 341 stage units, while "341" is
                            // used as is.
                            beginX *= 682.0f;
                        }
                        if (XmlDanmakuParser.this.containsDot(values[1])) {
                            beginY *= 438.0f;
                        }
                        if (values.length >= 8 && XmlDanmakuParser.this.containsDot(values[7])) {
                            endX *= 682.0f;
                        }
                        if (values.length >= 9 && XmlDanmakuParser.this.containsDot(values[8])) {
                            endY *= 438.0f;
                        }
                        this.current.duration = new Duration(duration);
                        this.current.rotateZ = rotateZ;
                        this.current.rotateY = rotateY;
                        XmlDanmakuParser.this.context.mDanmakuFactory.fillItem(this.current, beginX, beginY, endX, endY, translationDuration, translationStartDelay, XmlDanmakuParser.this.scaleX, XmlDanmakuParser.this.scaleY);
                        XmlDanmakuParser.this.context.mDanmakuFactory.fillTiming(this.current, beginAlpha, endAlpha, duration);
                        // A border flag of "true", in any case, sets the border color to 0.
                        if (values.length >= 12 && !TextUtils.isEmpty(values[11]) && "true".equalsIgnoreCase(values[11])) {
                            this.current.borderColor = 0;
                        }
                        // A value of "0" in entry 13 marks the item as fixed size. The cast
                        // requires the item created for type 7 to be a SpecialDanmaku.
                        if (values.length >= 14) {
                            ((SpecialDanmaku) this.current).isFixedSize = "0".equals(values[13]);
                        }
                        if (values.length >= 15 && !"".equals(values[14])) {
                            // Drops the path's first character, then splits points on "L" and
                            // coordinates on ",": "M10,20L30,40" gives {{10,20},{30,40}}.
                            String pathData = values[14].substring(1);
                            if (!TextUtils.isEmpty(pathData)) {
                                String[] points = pathData.split("L");
                                if (points.length > 0) {
                                    // Builds a float[points.length][2]; a point with fewer than
                                    // two coordinates stays at 0,0.
                                    float[][] path = (float[][]) Array.newInstance(Float.TYPE, new int[]{points.length, 2});
                                    for (int i = 0; i < points.length; i++) {
                                        String[] coords = points[i].split(",");
                                        if (coords.length >= 2) {
                                            path[i][0] = XmlDanmakuParser.this.safeParseFloat(coords[0]);
                                            path[i][1] = XmlDanmakuParser.this.safeParseFloat(coords[1]);
                                        }
                                    }
                                    DanmakuFactory.setLinePath(this.current, path, XmlDanmakuParser.this.scaleX, XmlDanmakuParser.this.scaleY);
                                }
                            }
                        }
                    } else {
                        // Clears current when the array fails to parse, is too short or has no
                        // display text, so endElement adds nothing for this element.
                        this.current = null;
                    }
                }
            }
        }

        @Override
        public void endDocument() throws SAXException {
            this.finished = true;
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            BaseDanmaku baseDanmaku = this.current;
            // Only elements whose text arrived reach here. Items without a duration, or whose
            // closing tag is not "d", are discarded when current is cleared.
            if (baseDanmaku != null && baseDanmaku.text != null) {
                if (this.current.duration != null) {
                    if ((localName.length() == 0 ? qName : localName).equalsIgnoreCase("d")) {
                        // Each added item gets the parser's displayer config and the context's
                        // timer.
                        this.current.setDisplayerConfig(XmlDanmakuParser.this.displayerConfig);
                        this.current.timer = XmlDanmakuParser.this.context.timer;
                        // The add is guarded by the collection's own lock object.
                        synchronized (this.danmakus.getLock()) {
                            this.danmakus.addItem(this.current);
                        }
                    }
                }
                this.current = null;
            }
        }

        @Override
        public void startDocument() throws SAXException {
            // Each document starts with a new, empty collection ordered by the context's base
            // comparator.
            this.danmakus = new Danmakus(0, false, XmlDanmakuParser.this.context.getBaseComparator());
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
            // Only "d" elements start items; the local name is used unless it is empty, in which
            // case the qualified name is used.
            if ((localName.length() == 0 ? qName : localName).toLowerCase(Locale.getDefault()).trim().equals("d")) {
                String pValue = attributes.getValue("p");
                if (pValue == null) {
                    return;
                }
                // "p" holds the time in seconds, the type, the text size and a decimal RGB color.
                // For example, "12.5,1,25,16777215" gives 12500 ms, type 1, size 25 and color
                // 0xFFFFFFFF. With fewer than four entries the element is skipped.
                String[] params = pValue.split(",");
                if (params.length >= 4) {
                    long time = (long) (XmlDanmakuParser.this.safeParseFloat(params[0]) * 1000.0f);
                    int type = XmlDanmakuParser.this.safeParseInt(params[1]);
                    float textSize = XmlDanmakuParser.this.safeParseFloat(params[2]);
                    // Force an opaque alpha channel on the color
                    int color = (int) (0xFFFFFFFFFF000000L | XmlDanmakuParser.this.safeParseLong(params[3]));
                    // A null result leaves current null, so the element's text and closing tag are
                    // ignored.
                    BaseDanmaku item = XmlDanmakuParser.this.context.mDanmakuFactory.createDanmaku(type, XmlDanmakuParser.this.context);
                    this.current = item;
                    if (item != null) {
                        item.setTime(time);
                        // The size scales by density minus 0.6: size 25 at density 2.0 gives 35.
                        this.current.textSize = textSize * (XmlDanmakuParser.this.density - 0.6f);
                        this.current.textColor = color;
                        // With the alpha bits forced on, color lies between -16777216 (0xFF000000)
                        // and -1. Only pure black meets the test and gets a white (-1) border;
                        // every other color gets a black border.
                        this.current.borderColor = color <= -16777216 ? -1 : -16777216;
                    }
                }
            }
        }
    }
}

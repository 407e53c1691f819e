package unnamed;

/**
 * What the air-quality card shows of one reading: the PM2.5 and VOC values with their level
 * names and colours, and a face and a piece of advice for the whole reading.
 */
public interface AirQualityDisplay {
    int getEmoticonRes();

    int getAdviceRes();

    int getPm25Label();

    int getPm25Color();

    int getVocLabel();

    int getVocColor();

    int getPm25();

    int getVoc();
}

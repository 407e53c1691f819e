package unnamed;

/** The weather of the current region's place arrived (RegionWeatherHelper). */
public class WeatherGeneralInfoReadyEvent {
}

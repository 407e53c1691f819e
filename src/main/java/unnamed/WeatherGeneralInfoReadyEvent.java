package unnamed;

/** The weather of the current region's place arrived, or the service answered that it has none (RegionWeatherHelper). */
public class WeatherGeneralInfoReadyEvent {
}

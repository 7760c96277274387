package app.core;

/** Beside SensorHub: picks a sensor and starts or stops listening to it. */
public interface SensorController {
    boolean enableSensor(int type, int samplingPeriod);

    boolean start();

    void stop();
}

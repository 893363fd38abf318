// Stand-in for the Blu-ray player's javax.media.Controller (with its Clock and Duration parts).
package javax.media;

public interface Controller {

    void stop();

    void close();

    void setMediaTime(Time time);

    long getMediaNanoseconds();

    float getRate();

    float setRate(float rate);

    Time getDuration();

    Control getControl(String forName);

    void addControllerListener(ControllerListener listener);
}

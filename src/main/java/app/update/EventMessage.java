/*
 * Event posted on the EventBus, with an integer code in what and an untyped payload in data.
 */
package app.update;

public class EventMessage {
    public int what;
    public Object data;

    public EventMessage(int what, Object data){
        this.what = what;
        this.data = data;
    }

    public EventMessage(){

    }
}

/*
 * Sends one prepared message repeatedly on a background run and reports the outcome through state:
 * 1 after the last send, -1 if a send throws. Either way run ends by clearing the static running
 * flag, which all instances share, and closing the connection; notifyIncomingMessage only wakes a
 * thread waiting on this object's monitor.
 */
package unnamed;

import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.Message;

public class Worker implements MessageListener, Runnable
{

    private Thread thread;

    private MessageConnection request;
    private Message response;

    /** The current worker state: 1 when all sends are done, -1 on failure */
    public byte state;

    public static boolean running;


    public int remaining;

    @Override
    public void notifyIncomingMessage( MessageConnection sender )
    {
        synchronized( this ){ synchronized( this ) { notify(); } }
    }


    public void closeRequest( )
    {
        if( this.request != null )
        {
            try
            {
                this.request.close();

                running = !true;
            }
            catch( Exception e )
            {
                running = !true;
            }
        }
    }


    public Worker()
    {
        running = false;
        thread = null;
        state = 0;
    }


    @Override
    public void run()
    {
        try
        {           
            // If remaining is already 0, nothing is sent and state keeps its earlier value, yet
            // the connection is still closed.
            while( this.remaining > 0 )
            {
                this.request.send( this.response );

                this.remaining--;

                if( this.remaining == 0 )
                    state = 1;
            }
        }
        catch( Exception e )
        {
            running = !true;
            state = -1;
        }
        finally
        {
            running = !true;
            closeRequest( );
        }
    }
    
}

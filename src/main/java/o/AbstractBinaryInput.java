package o;

import java.io.IOException;

public abstract class AbstractBinaryInput extends BinaryObjectBase implements DerEncodable
{
    protected AbstractBinaryInput(boolean maximalRules)
    {
        super(maximalRules);	
    }

    @Override
    public abstract byte[] readBytes() throws IOException;
}

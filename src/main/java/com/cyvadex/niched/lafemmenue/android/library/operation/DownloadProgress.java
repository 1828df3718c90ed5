package com.cyvadex.niched.lafemmenue.android.library.operation;

/**
 * This class contains all the information related to the progress of a download operation -- including a {@link #getTotalBytes() total size} in bytes, and
 * progress as a measure of {@link #getBytesDownloaded()}, {@link #getBytesExtracted()}, and {@link #getBytesValidated()}.
 * 
 */
public class DownloadProgress
{
    /**
     * Every counter starts at zero. Only the total is set at construction.
     */
    private long _totalBytes = 0L;
    private long _bytesDownloaded = 0L;
    private long _bytesValidated = 0L;
    private long _bytesExtracted = 0L;

    public DownloadProgress(final long totalBytes)
    {
        _totalBytes = totalBytes;
    }

    /**
     * @param bytesDownloaded the bytesDownloaded to set
     */
    protected void setBytesDownloaded (long bytesDownloaded)
    {
        // Downloaded bytes have a setter. Validated and extracted bytes change only through
        // override.
        _bytesDownloaded = bytesDownloaded;
    }

    /**
     * @return the totalBytes
     */
    public long getTotalBytes ()
    {
        return _totalBytes;
    }

    /**
     * @return the bytesDownloaded
     */
    public long getBytesDownloaded ()
    {
        return _bytesDownloaded;
    }

    /**
     * @return the bytesValidated
     */
    public long getBytesValidated ()
    {
        return _bytesValidated;
    }

    /**
     * @return the bytesExtracted
     */
    public long getBytesExtracted ()
    {
        return _bytesExtracted;
    }

    @Override
    public int hashCode ()
    {
        final int _prime = 31;
        int _result = 1;
        // Folds each 64-bit counter into an int by XORing its high and low halves, the same way
        // Long.hashCode does.
        _result = _prime * _result + (int) (_bytesDownloaded ^ (_bytesDownloaded >>> 32));
        _result = _prime * _result + (int) (_bytesExtracted ^ (_bytesExtracted >>> 32));
        _result = _prime * _result + (int) (_bytesValidated ^ (_bytesValidated >>> 32));
        _result = _prime * _result + (int) (_totalBytes ^ (_totalBytes >>> 32));
        return _result;
    }

    @Override
    public boolean equals (Object obj)
    {
        boolean _equals = true;

        // The same instance is equal. Null is not, and neither is any other class: the exact
        // getClass check makes a subclass unequal even with identical counts.
        if (this != obj)
        {
            if (obj == null)
            {
                _equals = false;
            }
            else if (getClass() != obj.getClass())
            {
                _equals = false;
            }
            else
            {
                DownloadProgress other = (DownloadProgress) obj;

                if (_bytesDownloaded != other._bytesDownloaded)
                {
                    _equals = false;
                }
                else if (_bytesExtracted != other._bytesExtracted)
                {
                    _equals = false;
                }
                else if (_bytesValidated != other._bytesValidated)
                {
                    _equals = false;
                }
                else if (_totalBytes != other._totalBytes)
                {
                    _equals = false;
                }
            }
        }

        return _equals;
    }

    /**
     * This method is used internally as a convenience to override state on a progress object.
     * 
     * @param progressToOverride the progress object to override
     * @param totalBytes the total bytes
     * @param bytesDownloaded the total bytes downloaded
     * @param bytesExtracted the total bytes extracted
     * @param bytesValidated the total bytes validated
     */
    protected void override (final DownloadProgress progressToOverride, final Long totalBytes, final Long bytesDownloaded, final Long bytesExtracted,
            final Long bytesValidated)
    {
        // Writes into progressToOverride. A null argument takes this object's value, not the
        // target's. For example, if this has total 100, override(target, null, 10L, null, null)
        // leaves target with total 100, downloaded 10, and extracted and validated copied from
        // this.
        progressToOverride._totalBytes = totalBytes != null ? totalBytes : _totalBytes;
        progressToOverride._bytesDownloaded = bytesDownloaded != null ? bytesDownloaded : _bytesDownloaded;
        progressToOverride._bytesValidated = bytesValidated != null ? bytesValidated : _bytesValidated;
        progressToOverride._bytesExtracted = bytesExtracted != null ? bytesExtracted : _bytesExtracted;
    }
}

/*
 * Adapts an AACDecoder to AudioDecoder, but only decodeToPcm and getOutputBuffer do work, while
 * the overridden methods are stubs. getOutputBuffer must run first, once the decoder has format
 * info, to allocate the buffers that decodeToPcm fills.
 */
package com.iflytek.ichang.player.mp3;

import com.iflytek.codec.AACDecoder;
import com.iflytek.codec.AACDecoder.AACInfo;

public final class AacPcmDecoder extends AudioDecoder {

	private AACDecoder decoder;
	private short [] pcmShorts=null;
	private byte[] pcmBytes=null;
	public AacPcmDecoder(AACDecoder decoder) {
		this.decoder=decoder;
	}

	@Override
	public void initialize(int bufferSize, int channels) {
		
	}

	@Override
	public byte[] decodeFrame(byte[] frame, int length) {
		return null;
	}

	@Override
	public int getOutputSize() {
		return 0;
	}

	@Override
	public int getBufferSize() {
		return 4* 1024;
	}

	@Override
	public void release() {
		
	}

	/**
	 * aac解码，返回写入pcmBytes的字节数
	 */
	public int decodeToPcm(byte[] data,int len){
		if(decoder!=null){
			int num=decoder.decode(data, 0, len, pcmShorts, pcmShorts.length);
			int j=0;
            // Each decoded short becomes two bytes, low byte first; for example, 0x1234 yields
            // 0x34 then 0x12. The return value is num*2.
            for(int size=num*2;j<size;j++){
                if(j%2==0){
                    pcmBytes[j]=(byte)(pcmShorts[j/2]&0xff);
                }else {
                    pcmBytes[j]=(byte)((pcmShorts[j/2]&0xff00)>>8);
                }
            }
			return j;
		}
		return -1;
	}

	public byte[] getOutputBuffer(){
		if(pcmBytes==null){
            AACInfo aaInfo=decoder.getAaInfo();
            if(aaInfo!=null) {
                int channelCount=aaInfo.getChannels();
                // Sized channels × sample rate × 4 shorts, for example 2×44100×4 = 352800, with
                // twice that many bytes; the method returns null while the decoder has no info.
                pcmShorts = new short[channelCount*aaInfo.getSamplerate()*4];
                pcmBytes = new byte[pcmShorts.length*2];
            }
		}
		return pcmBytes;
	}
	
}

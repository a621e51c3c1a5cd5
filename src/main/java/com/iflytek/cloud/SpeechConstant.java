/*
 * Collects String constants used as parameter key names, for example text_encoding, vad_eos or
 * grammar_name. It also holds a few value strings, for engine types, modes and engine names. Every
 * constant is a compile-time String, so Java inlines its value into each class that uses it.
 * Changing a value here therefore needs those classes recompiled as well. Keys and values share
 * plain strings, and two of them collide: MODE_AUTO and TYPE_AUTO are both "auto".
 */
package com.iflytek.cloud;

/**
 * 参数键名
 */
public class SpeechConstant
{

	/**
	 * HTTP代理
	 */
	public static final String WAP_PROXY = "wap_proxy";
	/**
	 * 字符编码
	 */
	public static final String TEXT_ENCODING = "text_encoding";

	/**
	 * 文本
	 */
	public static final String TEXT = "text";

	/**
	 * 场景
	 */
	public static final String DOMAIN = "domain";

	/**
	 * 语言
	 */
	public static final String LANGUAGE = "language";

	/**
	 * 方言
	 */
	public static final String ACCENT = "accent";

	// 音频类型。
	public static final String AUDIO_FORMAT = "audio_format";

	// 采样率。
	public static final String SAMPLE_RATE = "sample_rate";

	// 设置VAD参数，音频头部静音超时时间。
	public static final String VAD_BOS = "vad_bos";

	// 设置VAD参数，音频尾部静音超时时间。
	public static final String VAD_EOS = "vad_eos";

	// 设置语音输入的最长时间。
	public static final String KEY_SPEECH_TIMEOUT = "speech_timeout";

	// 设置网络访问超时时间。
	public static final String NET_TIMEOUT = "timeout";

	/**
	 * Only the key is defined here. This class gives no default or allowed range for its value.
	 */
	public static final String MIXED_THRESHOLD = "mixed_threshold";

	/**
	 * 是否主动请求音频焦点。
	 */
	public static final String KEY_REQUEST_FOCUS = "request_audio_focus";

	/**
	 * 数据类型
	 */
	public static final String DATA_TYPE = "data_type";

	/**
	 * 语速
	 */
	public static final String SPEED = "spd";

	/**
	 * 音调
	 */
	public static final String PITCH = "pit";

	/**
	 * 音量
	 */
	public static final String VOLUME = "vol";

	/**
	 * 发音人
	 */
	public static final String VOICE_NAME = "voice_name";

	/**
	 * 本地合成发音人
	 */
	public static final String LOCAL_SPEAKERS = "local_speakers";

	// 合成缓冲时间。
	public static final String TTS_BUFFER_TIME = "tts_buffer_time";

	// 音频流类型。
	public static final String STREAM_TYPE = "stream_type";

	/**
	 * appid
	 */
	public static final String APPID = "appid";

	/**
	 * BNF文法名称
	 */
	public static final String GRAMMAR_NAME = "grammar_name";

	/**
	 * BNF文法内容
	 */
	public static final String GRAMMAR_CONTENT = "grammar_content";

	/**
	 * 语音源。
	 */
	public static final String AUDIO_SOURCE = "audio_source";

	/**
	 * MODE_AUTO, MODE_MSC and MODE_PLUS are value strings, not keys. MODE_AUTO equals TYPE_AUTO,
	 * so a string comparison cannot tell them apart.
	 */
	public static final String MODE_AUTO = "auto";

	public static final String MODE_MSC = "msc";

	public static final String MODE_PLUS = "plus";

	/**
	 * 结果类型。
	 */
	public static final String RESULT_TYPE = "result_type";

	/**
	 * 引擎类型
	 */
	public static final String ENGINE_TYPE = "engine_type";

	/**
	 * 标点符号
	 */
	public static final String ASR_PTT = "asr_ptt";

	/**
	 * 语义理解版本
	 */
	public static final String NLP_VERSION = "nlp_version";

	/**
	 * 云端文法
	 */
	public static final String CLOUD_GRAMMAR = "cloud_grammar";

	/**
	 * 本地文法
	 */
	public static final String LOCAL_GRAMMAR = "local_grammar";

	/**
	 * 主题
	 */
	public static final String SUBJECT = "subject";

	/**
	 * This is a key with no matching value constants in this class.
	 */
	public static final String ASR_NET_PERF = "asr_net_perf";

	/**
	 * 结果最佳路径
	 */
	public static final String ASR_NBEST = "asr_nbest";

	/**
	 * 结果词信息
	 */
	public static final String ASR_WBEST = "asr_wbest";

	/**
	 * 背景音
	 */
	public static final String BACKGROUND_SOUND = "background_sound";

	// 录音路径
	public static final String ASR_AUDIO_PATH = "asr_audio_path";

	/**
	 * 引擎类型取值
	 */
	public static final String TYPE_CLOUD = "cloud";
	/**
	 * These four value strings are distinct from one another. Only TYPE_AUTO repeats another
	 * constant's string.
	 */
	public static final String TYPE_LOCAL = "local";
	public static final String TYPE_MIX = "mix";
	public static final String TYPE_AUTO = "auto";

	// 文法类型
	public static final String GRAMMAR_TYPE = "grammar_type";

	// 参数
	public static final String PARAMS = "params";

	// 合成音频保存路径
	public static final String TTS_AUDIO_PATH = "tts_audio_path";

	/**
	 * 搜索区域
	 */
	public static final String SEARCH_AREA = "search_area";

	/**
	 * 词典内容
	 */
	public static final String LEXICON_CONTENT = "lexicon_content";

	/**
	 * 词典名称
	 */
	public static final String LEXICON_NAME = "lexicon_name";

	/**
	 * 本地文法包
	 */
	public static final String LOCAL_GRAMMAR_PACKAGE = "local_grammar_package";

	/**
	 * 文法列表
	 */
	public static final String GRAMMAR_LIST = "grammar_list";

	/**
	 * 词典类型
	 */
	public static final String LEXICON_TYPE = "lexicon_type";

	/**
	 * 语音识别引擎
	 */
	public static final String ENG_ASR = "asr";

	/**
	 * 语义理解引擎
	 */
	public static final String ENG_NLU = "nlu";

	/**
	 * 语音合成引擎
	 */
	public static final String ENG_TTS = "tts";

	/**
	 * 唤醒引擎
	 */
	public static final String ENG_IVW = "ivw";

	/**
	 * 声纹密码识别引擎
	 */
	public static final String ENG_IVP = "ivp";

	/**
	 * The private constructor stops instantiation. Every member is a static constant, so callers
	 * use the class name directly.
	 */
	private SpeechConstant()
	{}
}
